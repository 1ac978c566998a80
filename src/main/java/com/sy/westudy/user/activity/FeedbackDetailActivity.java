/*
 * Shows one feedback entry read-only, decoded with Gson from the feedback_json string extra; a
 * missing or undecodable extra closes the screen at once. Three cards are then appended to
 * contentContainer in order: status, feedback details and times. Each is built by createCard and
 * filled through the shared row, divider and title helpers. Labels and colours come from
 * FeedbackListAdapter's static helpers when the entry carries none, times are always formatted
 * there, and tapping an image opens a preview over the entry's full image list.
 */
package com.sy.westudy.user.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api2.DensityUtil;
import app.preview.ImagePreviewHelper;
import com.jaeger.library.StatusBarUtil;

import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.user.bean.UserFeedbackBean;
import com.sy.westudy.widgets.CustomBaseHeader;

import adapters.FeedbackListAdapter;

import com.google.gson.Gson;

import java.util.List;

import com.bumptech.glide.Glide;

/**
 * 反馈详情页：展示单条反馈的完整信息。
 * 入参：feedback_json（UserFeedbackBean 的 JSON）
 */
public class FeedbackDetailActivity extends BaseActivity {

    /**
     * One Gson instance shared by every instance of this screen.
     */
    public static Gson jsonParser = new Gson();

    /**
     * Parent that createCard appends every card to; it is set in initViewsAndEvents before any
     * section is built.
     */
    public LinearLayout contentContainer;

    @Override
    public void destroyViewAndThing() {
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_feedback_detail;
    }

    @Override
    public void initViewsAndEvents() {
        CustomBaseHeader header = findViewById(R.id.header_bar_detail);
        header.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            // The header's right button does nothing on this screen.
            @Override
            public void rightClick() {
            }
        });

        contentContainer = findViewById(R.id.ll_content_container);
        String json = getIntent().getStringExtra("feedback_json");
        UserFeedbackBean bean = null;
        if (json != null) {
            // A parse exception is printed and leaves bean null, which is handled the same as a
            // missing extra.
            try {
                bean = jsonParser.fromJson(json, UserFeedbackBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returns after finish() so no section code runs with a null bean; sections are built only
        // after a successful parse.
        if (bean == null) {
            finish();
            return;
        }

        // 顶部状态卡片
        addStatusSection(bean);

        // 反馈信息卡片
        addFeedbackSection(bean);

        // 时间卡片
        addTimeSection(bean);
    }

    public final int dpToPx(int dp) {
        return DensityUtil.dpToPx(this, dp);
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.bg_white), 0);
        StatusBarUtil.setLightMode(this);
    }

    /** 创建通用卡片容器 */
    public final LinearLayout createCard(int orientation, int marginL, int marginR, int marginTop, int paddingTop) {
        // Creates the card, adds it to contentContainer and returns it for filling. Margins and
        // top padding are given in dp, while side and bottom padding are fixed at 14dp.
        LinearLayout card = new LinearLayout(this);
        card.setOrientation(orientation);
        card.setBackgroundResource(R.drawable.bg_feedback_card);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = dpToPx(marginL);
        lp.rightMargin = dpToPx(marginR);
        lp.topMargin = dpToPx(marginTop);
        card.setPadding(dpToPx(14), dpToPx(paddingTop), dpToPx(14), dpToPx(14));
        contentContainer.addView(card, lp);
        return card;
    }

    /** 分割线 */
    public final void addDivider(LinearLayout parent) {
        // A 1dp light grey line across the parent's full width, with 10dp above and below.
        View line = new View(this);
        line.setBackgroundColor(Color.parseColor("#F0F0F0"));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(1));
        lp.topMargin = dpToPx(10);
        lp.bottomMargin = dpToPx(10);
        parent.addView(line, lp);
    }

    /** 带标签的信息行 */
    public final void addLabelRow(LinearLayout parent, String label, String value) {
        // The label column is fixed at 70dp and the value takes the remaining width with an 8dp
        // gap, so long values wrap beside the label.
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);

        TextView labelTv = new TextView(this);
        labelTv.setText(label);
        labelTv.setTextSize(13);
        labelTv.setTextColor(Color.parseColor("#999999"));
        LinearLayout.LayoutParams labelLp = new LinearLayout.LayoutParams(dpToPx(70), LinearLayout.LayoutParams.WRAP_CONTENT);
        row.addView(labelTv, labelLp);

        TextView valueTv = new TextView(this);
        valueTv.setText(value);
        valueTv.setTextSize(14);
        valueTv.setTextColor(Color.parseColor("#151515"));
        LinearLayout.LayoutParams valueLp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        valueLp.leftMargin = dpToPx(8);
        row.addView(valueTv, valueLp);

        parent.addView(row, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /** 小节标题 */
    public final void addSectionTitle(LinearLayout parent, String title) {
        TextView titleTv = new TextView(this);
        titleTv.setText(title);
        titleTv.setTextSize(13);
        titleTv.setTextColor(Color.parseColor("#999999"));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dpToPx(12);
        parent.addView(titleTv, lp);
    }

    // ── 各区域 ──────────────────────────────────────────────

    public final void addStatusSection(UserFeedbackBean bean) {
        // A horizontal card with the status label and its description centred vertically on one
        // line.
        LinearLayout card = createCard(LinearLayout.HORIZONTAL, 16, 16, 14, 14);
        card.setGravity(Gravity.CENTER_VERTICAL);

        // A null status counts as 0, which takes the processing text below.
        int status = bean.getStatus() == null ? 0 : bean.getStatus();

        TextView statusLabel = new TextView(this);
        // The entry's own status label wins, and FeedbackListAdapter supplies one from the number
        // only when it is null. The colour always comes from the number.
        statusLabel.setText(bean.getStatusLabel() != null ? bean.getStatusLabel()
                : FeedbackListAdapter.getStatusLabel(status));
        statusLabel.setTextSize(18);
        statusLabel.setTextColor(FeedbackListAdapter.getStatusColor(status));
        statusLabel.setTypeface(Typeface.DEFAULT_BOLD);
        card.addView(statusLabel, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        String desc;
        // 1 reads as adopted, 2 as not adopted, and any other value, 0 included, as still being
        // processed.
        if (status == 1) {
            desc = "感谢您的反馈，已采纳";
        } else if (status == 2) {
            desc = "感谢您的反馈，暂未采纳";
        } else {
            desc = "我们正在处理中，请耐心等待";
        }
        TextView statusDesc = new TextView(this);
        statusDesc.setText(desc);
        statusDesc.setTextSize(12);
        statusDesc.setTextColor(Color.parseColor("#999999"));
        LinearLayout.LayoutParams descLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        descLp.leftMargin = dpToPx(8);
        card.addView(statusDesc, descLp);
    }

    public final void addFeedbackSection(UserFeedbackBean bean) {
        // Side margins are 14dp, against 16dp on the status card. The type label below prefers the
        // entry's own and falls back to FeedbackListAdapter by type.
        LinearLayout card = createCard(LinearLayout.VERTICAL, 14, 14, 14, 14);

        // 反馈类型
        String typeLabel = bean.getTypeLabel() != null ? bean.getTypeLabel()
                : FeedbackListAdapter.getTypeLabel(bean.getType());
        addLabelRow(card, "反馈类型", typeLabel);
        addDivider(card);

        // 内容
        addSectionTitle(card, "反馈内容");
        TextView contentTv = new TextView(this);
        contentTv.setText(bean.getContent());
        contentTv.setTextSize(14);
        contentTv.setTextColor(Color.parseColor("#151515"));
        // Adds 2dp of line spacing on top of the normal 1.0 multiplier.
        contentTv.setLineSpacing(dpToPx(2), 1.0f);
        LinearLayout.LayoutParams contentLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLp.topMargin = dpToPx(6);
        card.addView(contentTv, contentLp);

        // 图片
        List<String> imgs = bean.getImages();
        // The image title and row appear only when there is at least one URL, and all images sit
        // in one horizontal row of 80dp squares with no wrapping.
        if (imgs != null && !imgs.isEmpty()) {
            addSectionTitle(card, "图片");
            LinearLayout imgRow = new LinearLayout(this);
            imgRow.setOrientation(LinearLayout.HORIZONTAL);
            int size = dpToPx(80);
            for (int i = 0; i < imgs.size(); i++) {
                final int index = i;
                final String url = imgs.get(i);
                ImageView iv = new ImageView(this);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setBackgroundResource(R.drawable.bg_white_round16);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.rightMargin = dpToPx(8);
                lp.topMargin = dpToPx(8);
                imgRow.addView(iv, lp);
                // Images load by URL. Each click passes the full list and the tapped index, so the
                // preview opens at that image.
                Glide.with(this).load(url).into(iv);
                iv.setOnClickListener(v2 -> openImagePreview(iv, imgs, index, v2));
            }
            card.addView(imgRow, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        // 联系方式
        if (bean.getContact() != null && !bean.getContact().isEmpty()) {
            // Contact and the remark each appear only when non-empty, each after its own divider.
            addDivider(card);
            addLabelRow(card, "联系方式", bean.getContact());
        }

        // 处理备注
        if (bean.getAdoptRemark() != null && !bean.getAdoptRemark().isEmpty()) {
            addDivider(card);
            addSectionTitle(card, "处理备注");
            TextView remarkTv = new TextView(this);
            remarkTv.setText(bean.getAdoptRemark());
            remarkTv.setTextSize(14);
            remarkTv.setTextColor(Color.parseColor("#4B9655"));
            remarkTv.setLineSpacing(dpToPx(2), 1.0f);
            LinearLayout.LayoutParams remarkLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            remarkLp.topMargin = dpToPx(6);
            card.addView(remarkTv, remarkLp);
        }
    }

    public final void addTimeSection(UserFeedbackBean bean) {
        LinearLayout card = createCard(LinearLayout.VERTICAL, 14, 14, 14, 14);
        // The submit time is always shown.
        addLabelRow(card, "提交时间", FeedbackListAdapter.formatTime(bean.getCreateTime()));
        // The handle time appears only when it is present and positive, so a 0 or null value
        // leaves only the submit row.
        if (bean.getHandleTime() != null && bean.getHandleTime() > 0) {
            addDivider(card);
            addLabelRow(card, "处理时间", FeedbackListAdapter.formatTime(bean.getHandleTime()));
        }
    }

    private void openImagePreview(ImageView iv, List<String> images, int index, View v) {
        // Passes the tapped ImageView to the preview helper along with the list and the index.
        ImagePreviewHelper.INSTANCE.showImageGrid(this, iv, images, index);
    }
}

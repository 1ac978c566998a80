/*
 * Shows a bottom dialog with a horizontal strip of backgrounds fetched from LearnTimeApi, followed
 * by an add-picture cell, and reports the choice through OnBgSelectListener. The selection lives
 * in BgAdapter.selectedPositions, and separate click listener classes act on taps by reading the
 * public fields bgList, bgAdapter and listener. onCreateView must build bgList and bgAdapter
 * before the network response arrives; onActivityCreated starts that load. Adding a picture runs
 * checkStoragePermission, then possibly the permission request and onPermissionResult, then
 * uploadAvatar, whose upload appends the new background and selects it.
 */
package com.sy.westudy.widgets;

import android.app.Dialog;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.DiaryApi;
import app.api.LearnTimeApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.sy.westudy.R;
import com.sy.westudy.learntime.bean.LearnBgTextBean;
import com.sy.westudy.learntime.bean.LearnBgTextResponse;
import com.sy.westudy.user.bean.UploadAvatarResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import app.api2.ApiClient;
import app.api2.DensityUtil;
import app.api2.PermissionUtil;
import app.api2.PhotoPickerUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChooseLearnTimeBgDialog extends DialogFragment {
    /**
     * May stay null, and each use in this file checks it before reporting a choice.
     */
    public OnBgSelectListener listener;

    /**
     * Created in onCreateView and shared with BgAdapter and the click listeners. The adapter shows
     * one more cell than this list holds.
     */
    public List<LearnBgTextBean> bgList;
    public BgAdapter bgAdapter;

    /**
     * The permission explanation shown by checkStoragePermission. noAutoDismiss keeps it up until
     * onPermissionResult or the next check dismisses it.
     */
    public com.kongzue.dialogx.dialogs.PopNotification loadingDialog;

    public PhotoPickerUtil permissionHelper = new PhotoPickerUtil();

    // 注册启动器
    public final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            this::onPermissionResult
    );

    /**
     * Receives the outcome of the storage permission request. The explanation is closed either
     * way; a grant goes on to the image pick, and a refusal shows a short toast saying storage
     * permission was refused.
     */
    private void onPermissionResult(Boolean isGranted) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (isGranted) {
            uploadAvatar();
        } else {
            Toast.makeText(getContext(), "您已拒绝获取存储权限。", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * If read-media permission is already held, this goes straight to uploadAvatar. Otherwise the
     * explanation is shown first and the request is launched, and the flow resumes in
     * onPermissionResult.
     */
    public final void checkStoragePermission() {
        if (PermissionUtil.hasReadMediaPermission(getContext())) {
            uploadAvatar();
        } else {
            // 先关闭旧的弹窗
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

            String message = "当您使用APP时，会在注册、资料编辑、" +
                    "发布学习圈、更换背景、举报时访问存储权限。不授权上述权限，不影响APP其他功能使用。";
            loadingDialog = com.kongzue.dialogx.dialogs.PopNotification.show("存储权限使用说明:", message);
            loadingDialog.noAutoDismiss();

            permissionLauncher.launch(PermissionUtil.readPermission());
        }
    }


    /**
     * Fetches the backgrounds asynchronously. Only a non-empty data list replaces the contents of
     * bgList; a null body, empty data or a failure leaves the list and its mark unchanged.
     */
    public final void loadBgList() {
        ApiClient.getInstance()
                .createService(LearnTimeApi.class)
                .getLearnBackground()
                .enqueue(new Callback<LearnBgTextResponse>() {
                    @Override
                    public void onResponse(Call<LearnBgTextResponse> call, Response<LearnBgTextResponse> response) {
                        LearnBgTextResponse body = response.body();
                        if (body != null) {
                            List<LearnBgTextBean> data = body.getData();
                            if (data != null && data.size() > 0) {
                                bgList.clear();
                                bgList.addAll(data);

                                // 根据接口返回的数据判断哪个是选中的项
                                if (selectedId != -1) {
                                    // Marks the first background whose id equals selectedId. For
                                    // example, selectedId 7 with ids [3, 7, 9] marks position 1.
                                    // If no id matches, the earlier mark stays, which after
                                    // onCreateView is position 0.
                                    for (int i = 0; i < bgList.size(); i++) {
                                        if (selectedId == bgList.get(i).getId()) {
                                            bgAdapter.setSingleSelection(i);
                                            break;
                                        }
                                    }
                                }

                                // Redraws the new contents even when no id matched and
                                // setSingleSelection was not called.
                                bgAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<LearnBgTextResponse> call, Throwable t) {
                    }
                });
    }

    /**
     * The id of the background to mark once the list loads; -1 skips matching. If it is left unset
     * it is 0, so loadBgList looks for id 0.
     */
    public int selectedId;

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    /**
     * onBgConfirmed fires when a background is tapped or a picture finishes uploading.
     * onBgSelected fires when the save button is pressed.
     */
    public interface OnBgSelectListener {
        void onBgSelected(LearnBgTextBean bean);

        void onBgConfirmed(LearnBgTextBean bean);

        void cancel();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog window exists by this point. It is stretched to the full display width, sized
        // to its content and pinned to the bottom of the screen.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

        // Runs after onCreateView has built bgList and bgAdapter, which the response callback
        // fills.
        loadBgList();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.bottom_dialog_style);
        // Back presses and outside taps do not close the dialog.
        setCancelable(false);
    }

    @Override
    public @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_choose_bg, container, false);

        view.findViewById(R.id.iv_close).setOnClickListener(new DismissClickListener(this));

        RecyclerView recyclerView = view.findViewById(R.id.rv_content);
        // Passes SpacingItemDecoration 30 dp of item spacing and 18 dp for the first item, both
        // converted to pixels for this screen.
        SpacingItemDecoration spacing = new SpacingItemDecoration(DensityUtil.dpToPx(getContext(), 30.0F), 0, false);
        spacing.setFirstItemPadding(DensityUtil.dpToPx(getContext(), 18.0F));
        recyclerView.addItemDecoration(spacing);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        bgList = new ArrayList<>();
        // BgAdapter reads bgList, so the list is created first. Position 0 is then marked as the
        // default, even before data arrives, when position 0 is still the add-picture cell.
        bgAdapter = new BgAdapter();

        // 初始化默认选中第一项
        bgAdapter.setSingleSelection(0);

        recyclerView.setAdapter(bgAdapter);

        view.findViewById(R.id.tv_save).setOnClickListener(new ConfirmBgClickListener(this));

        return view;
    }

    public void setListener(OnBgSelectListener listener) {
        this.listener = listener;
    }

    /**
     * One cell per background, then the add-picture cell. setSingleSelection clears all entries
     * before setting one, so at most one position is ever marked.
     */
    public class BgAdapter extends RecyclerView.Adapter<BgAdapter.BgViewHolder> {
        /**
         * Maps adapter positions to a checked flag. onBindViewHolder shows the check view only
         * where the flag is true.
         */
        public SparseBooleanArray selectedPositions = new SparseBooleanArray();

        public final void setSingleSelection(int position) {
            selectedPositions.clear();
            selectedPositions.put(position, true);
            // Rebinds every cell so that the check view on the previously marked position is
            // hidden.
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // The position just past the last background is the add-picture cell, type 1. For
            // example, with 3 backgrounds, positions 0 to 2 are images and position 3 is the add
            // cell.
            if (position == bgList.size()) {
                return 1;
            }
            return super.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            // The extra cell is for add-picture, so an empty list still shows 1 cell.
            return bgList.size() + 1;
        }

        @NonNull
        @Override
        public BgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Both kinds of cell share one layout; they differ only in how onBindViewHolder fills
            // them.
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_home_learn_time_bg, parent, false);
            return new BgViewHolder(itemView);
        }

        public class BgViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;

            public View checkView;

            public BgViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.iv_cover);
                checkView = itemView.findViewById(R.id.v_empty);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull BgViewHolder holder, int position) {
            if (getItemViewType(position) == 1) {
                // The add-picture cell shows a fixed icon and never shows the check view. A tap on
                // it starts the permission and upload flow.
                holder.imageView.setImageResource(R.mipmap.icon_learn_time_add);
                holder.checkView.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(new PickImageClickListener(this, ChooseLearnTimeBgDialog.this));
                return;
            }


            LearnBgTextBean bgBean = bgList.get(position);
            // Glide center-crops the image, rounds its corners by 7 dp and loads it at 70 by 124
            // dp.
            RoundedCorners transformation = new RoundedCorners(DensityUtil.dpToPx(getContext(), 7.0F));

            RequestOptions options = new RequestOptions()
                    .transform(new CenterCrop(), transformation);
            Glide.with(getContext()).load(bgBean.getBackgroundUrl())
                    .apply(options)
                    .override(DensityUtil.dpToPx(getContext(), 70.0F), DensityUtil.dpToPx(getContext(), 124.0F))
                    .into(holder.imageView);
            // A new listener on each bind captures this position and bean, so a recycled view
            // never reports a stale item.
            holder.itemView.setOnClickListener(new BgItemClickListener(this, position, bgBean, ChooseLearnTimeBgDialog.this));

            // 处理选中状态显示
            if (selectedPositions.get(position)) {
                holder.checkView.setVisibility(View.VISIBLE);
            } else {
                holder.checkView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens the single-image picker. The callback gets the chosen file path, sends the file as a
     * multipart form part named file with a timestamped .jpg name, and enqueues the upload.
     */
    public final void uploadAvatar() {
        Function1<String, Unit> uriCallback = new Function1<String, Unit>() {
            @Override
            public Unit invoke(String path) {
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

                //通过返回的path构建源文件
                File file = new File(path);
                RequestBody imgFile = RequestBody.create(MediaType.parse("image/jpg"), file);
                builder.addFormDataPart("file", System.currentTimeMillis() + ".jpg", imgFile);

                ApiClient.getInstance()
                        .createService(DiaryApi.class)
                        .uploadJishiImage(builder.build())
                        .enqueue(new Callback<UploadAvatarResponse>() {
                            @Override
                            public void onResponse(Call<UploadAvatarResponse> call, Response<UploadAvatarResponse> response) {
                                UploadAvatarResponse body = response.body();
                                // The uploaded picture joins the list with no copy text, and is
                                // selected and reported like a tapped background.
                                if (body != null && body.getCode() == 0) {
                                    LearnBgTextBean bean = new LearnBgTextBean();
                                    bean.setBackgroundUrl(body.getData());
                                    bean.setCopy("");
                                    bgList.add(bean);
                                    // The new bean sits at the last index. For example, with 3
                                    // loaded backgrounds it goes to 3 and pushes the add cell to
                                    // 4.
                                    bgAdapter.setSingleSelection(bgList.size() - 1);
                                    if (listener != null) {
                                        listener.onBgConfirmed(bean);
                                    }
                                }
                            }

                            // A failed upload, like a reply with a non-zero code, adds and selects
                            // nothing.
                            @Override
                            public void onFailure(Call<UploadAvatarResponse> call, Throwable t) {
                            }
                        });
                // Java returns null where the Kotlin Function1 expects Unit.
                return null;
            }
        };

        permissionHelper.selectSingle(getActivity(), uriCallback);
    }
}

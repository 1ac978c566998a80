/*
 * Turns a local app notice into navigation. handleNoticeJump reads the notice's jump type and does
 * one of four things: it opens the VIP center, opens an in-app H5 page, hands a URL to an external
 * viewer, or claims a coupon and then opens the VIP center. For type 2, a URL whose host is the
 * app's own domain gets the stored user id appended as a userId query parameter. If that URL is a
 * report URL and the user id is known, it opens the report page, with a title chosen by
 * getReportTitle. openMembership and openVipCenter end the coupon paths on the same page. Types 1
 * and 3 and openVipCenter catch exceptions from startActivity; type 2 does not.
 */
package com.sy.westudy.widgets;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.Locale;

import com.sy.westudy.user.activity.MemberEventH5PagActivity;
import com.sy.westudy.user.activity.MyVipCenterKtActivity;
import com.sy.westudy.user.activity.ReportWebActivity;
import com.sy.westudy.user.bean.AppNoticeData;
import com.sy.westudy.utils.SharedPreUtil;

import app.api2.WeekReportUtils;
import app.api2.WsHttpApi;

/**
 * APP本地通知跳转处理
 * 根据JumpType分发跳转到对应页面
 * 跳转目标为自有域名时自动携带 userId 参数
 */
public final class AppNoticeJumper {

    /**
     * 处理通知跳转
     *
     * @param context Activity上下文
     * @param data    通知数据
     */
    public static void handleNoticeJump(
            final Context context,
            final AppNoticeData data
    ) {
        // A null context or a null notice means nothing happens and no page opens.
        if (context == null || data == null) {
            return;
        }
        // A null jump type is treated as 0, which falls into the no-jump branch.
        final int jumpType = data.getJumpType() == null ? 0 : data.getJumpType();
        switch (jumpType) {
            case 1:
                // 1-会员中心页（原生）
                try {
                    Intent intent = new Intent(
                            context, MyVipCenterKtActivity.class
                    );
                    context.startActivity(intent);
                } catch (Exception e) {
                    // 忽略
                }
                break;

            case 2:
                // 2-内嵌浏览器打开活动H5（自有域名时携带userId）
                if (!TextUtils.isEmpty(data.getJumpTarget())) {
                    String targetUrl = data.getJumpTarget();
                    // uid stays -1 unless the target is on the own domain and a positive id is
                    // stored. Both the userId rewrite and the report branch require uid > 0, so a
                    // URL on another domain always goes to MemberEventH5PagActivity unchanged.
                    long uid = -1;
                    // 跳转自有域名时追加userId参数
                    if (isOwnDomain(targetUrl)) {
                        SharedPreUtil util = SharedPreUtil
                                .getInstance();
                        // If getInstance or its prefs are null, uid stays -1 and the URL is left
                        // as given.
                        if (util != null && util.getPrefs() != null) {
                            uid = util.getPrefs().getLong(
                                    "pOCXx_uid", -1
                            );
                        }
                        // Any existing userId pair is stripped, and the dangling separators are
                        // cleaned, before the id is appended. Example with uid 42: ?userId=9&a=1
                        // becomes ?&a=1, then ?a=1, and finally ?a=1&userId=42. A lone ?userId=9
                        // becomes ?, the trailing ? is removed, and the result ends with
                        // ?userId=42.
                        if (uid > 0) {
                            // 移除可能已存在的userId参数（包括值），再追加
                            targetUrl = targetUrl
                                    .replaceAll(
                                            "([?&])userId=[^&]*",
                                            "$1"
                                    )
                                    .replaceAll("\\?&", "?")
                                    .replaceAll(
                                            "[?&]+$", ""
                                    );
                            // The separator is chosen after cleanup. A URL left with no query gets
                            // ?, and one that still has parameters gets &.
                            String sep = targetUrl
                                    .contains("?") ? "&" : "?";
                            targetUrl += sep
                                    + "userId=" + uid;
                        }
                    }
                    // 判断是否为学习周/月/年报URL
                    if (uid > 0
                            && targetUrl.contains(
                                    "/learnapp-report/"
                            )) {
                        // 学习周/月/年报 → 内嵌H5页面
                        WeekReportUtils.markWeekRead();
                        // Reached only with a positive uid and a URL containing the report path.
                        // The report page gets the rewritten URL, the uid as a long extra and a
                        // title from getReportTitle, not the notice's own title.
                        Intent intent = new Intent(
                                context,
                                ReportWebActivity.class
                        );
                        intent.putExtra("url", targetUrl);
                        intent.putExtra("userId", uid);
                        intent.putExtra(
                                "title",
                                getReportTitle(targetUrl)
                        );
                        context.startActivity(intent);
                    } else {
                        // 其他URL → 内嵌H5页面
                        Intent intent = new Intent(
                                context,
                                MemberEventH5PagActivity
                                        .class
                        );
                        // Other pages get the possibly rewritten URL. The notice title is passed
                        // only when it is non-empty; otherwise no title extra is set.
                        intent.putExtra("url", targetUrl);
                        if (!TextUtils.isEmpty(
                                data.getTitle()
                        )) {
                            intent.putExtra("title",
                                    data.getTitle());
                        }
                        context.startActivity(intent);
                    }
                }
                break;

            case 3:
                // 3-浏览器打开H5页面
                if (!TextUtils.isEmpty(data.getJumpTarget())) {
                    // The raw jump target is used here, without the userId rewrite. If no app can
                    // handle the ACTION_VIEW intent, the exception is swallowed and nothing opens.
                    try {
                        Intent intent = new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(
                                        data.getJumpTarget()
                                )
                        );
                        context.startActivity(intent);
                    } catch (Exception e) {
                        // 忽略
                    }
                }
                break;

            case 4:
                // 4-领取指定优惠券后打开会员中心
                String couponIdStr = data.getJumpTarget();
                // For type 4 the jump target is a coupon id. An empty target skips the claim and
                // opens the VIP center directly.
                if (!TextUtils.isEmpty(couponIdStr)) {
                    try {
                        // trim lets surrounding spaces through, so " 123 " parses to 123. Any
                        // non-numeric text throws NumberFormatException, which falls back to
                        // opening the VIP center without a claim.
                        final long couponId = Long.parseLong(
                                couponIdStr.trim()
                        );
                        // openMembership runs in both callbacks, so the user is sent to the center
                        // whether the claim succeeds or fails. The toast appears only when the
                        // success result is true.
                        WsHttpApi.INSTANCE.receiveCoupon(
                                couponId,
                                new WsHttpApi.Callback<Boolean>() {
                                    @Override
                                    public void onSuccess(
                                            Boolean result
                                    ) {
                                        if (result) {
                                            Toast.makeText(
                                                    context,
                                                    "领取成功，已放入您的券包",
                                                    Toast.LENGTH_SHORT
                                            ).show();
                                        }
                                        openMembership(context);
                                    }

                                    @Override
                                    public void onError(
                                            Throwable error
                                    ) {
                                        openMembership(context);
                                    }
                                });
                    } catch (NumberFormatException e) {
                        openVipCenter(context);
                    }
                } else {
                    openVipCenter(context);
                }
                break;

            // Type 0 and every unknown type do nothing.
            case 0:
            default:
                // 0-无跳转
                break;
        }
    }

    /**
     * 判断URL的主机是否为自有域名
     */
    private static boolean isOwnDomain(String url) {
        // Only the host is compared. It is lowercased with Locale.ROOT so the match does not
        // depend on the device locale. The exact domain and any subdomain of it match, while a
        // host that merely starts with the domain, such as the domain followed by .com, does not.
        // A URL without a host returns false.
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("learnapp.example")
                || host.endsWith(".learnapp.example");
    }

    /**
     * 根据URL内容确定周报标题
     */
    public static String getReportTitle(
            String url
    ) {
        // Matching is by substring, and monthly is checked before yearly. A URL containing neither
        // word gets the weekly title. url must be non-null.
        if (url.contains("monthly")) {
            return "学习月报";
        } else if (url.contains("yearly")) {
            return "学习年报";
        }
        return "学习周报";
    }

    /**
     * 打开会员中心
     */
    public static void openMembership(
            Context context
    ) {
        // Delegates to openVipCenter, so both coupon callbacks and the fallback paths land on the
        // same page.
        openVipCenter(context);
    }

    /**
     * 打开VIP会员中心页面
     */
    public static void openVipCenter(
            Context context
    ) {
        // Any exception from starting the activity is caught and ignored, so the caller sees no
        // failure.
        try {
            Intent intent = new Intent(
                    context, MyVipCenterKtActivity.class
            );
            context.startActivity(intent);
        } catch (Exception e) {
            // 忽略
        }
    }
}

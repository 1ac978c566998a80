/*
 * Checks the WeChat button and the terms links on LoginSelectionPage. Robolectric provides no
 * WeChat install, so the tests cover the refusals: the terms are not accepted yet, or WeChat is
 * missing, and neither leads to a session. The last test finds the two clickable spans in the
 * terms text and checks that the second one opens PrivacyActivity. setUp gives each test fresh
 * preferences with show_terms set before the page is built.
 */
package com.sy.westudy.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.kongzue.dialogx.DialogX;
import com.sy.westudy.R;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.MyVipPrivacyCheckbox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** WeChat login on the launcher: it needs the terms accepted, and the WeChat stand-in (no WeChat installed) ends the attempt with a notice. */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {
    /**
     * Rebuilt for every test by setUp.
     */
    private LoginSelectionPage page;

    @Before
    public void setUp() {
        SharedPreUtil.instance = null;
        SharedPreUtil.initialize(RuntimeEnvironment.getApplication());
        // The flag is written before the page is built, so the page reads true from its first
        // lifecycle step.
        SharedPreUtil.getInstance().getPrefs().edit().putBoolean("show_terms", true).commit();
        DialogX.init(RuntimeEnvironment.getApplication());
        page = Robolectric.buildActivity(LoginSelectionPage.class).setup().get();
    }

    @Test
    public void withoutTheTermsAcceptedNothingStarts() {
        page.findViewById(R.id.btn_wechat_login).performClick();
        assertEquals("请先阅读勾选同意用户和隐私协议", ShadowToast.getTextOfLatestToast());
        // With the box unticked, the tap shows only the toast and starts nothing.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void withoutWeChatTheUserIsToldAndStaysSignedOut() {
        ((MyVipPrivacyCheckbox) page.findViewById(R.id.privacy_checkbox)).setChecked(true);
        page.findViewById(R.id.btn_wechat_login).performClick();
        // Runs any work the click posted, so the toast and the dialog state below are final.
        ShadowLooper.idleMainLooper();

        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        // The wait dialog is either absent or hidden, so the failed attempt leaves no spinner
        // behind.
        assertFalse(com.kongzue.dialogx.dialogs.WaitDialog.getInstance() != null
                && com.kongzue.dialogx.dialogs.WaitDialog.getInstance().isShow());
        assertFalse(page.isFinishing());
        // With "" as the default, a missing token and an empty one both pass, which means no
        // session was written.
        assertEquals("", SharedPreUtil.getInstance().getPrefs().getString("token", ""));
    }

    @Test
    public void theTermsLinksOpenTheAgreements() {
        TextView terms = page.findViewById(R.id.confirmTextView);
        Spanned text = (Spanned) terms.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The terms text carries exactly two links. The second one, links[1], opens
        // PrivacyActivity with type 2.
        assertEquals(2, links.length);
        links[1].onClick(terms);
        Intent privacy = shadowOf(page).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(2, privacy.getIntExtra("type", 0));
    }
}

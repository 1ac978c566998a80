/*
 * Opens SetUserIdEntityActivity with an identity extra and checks its selectors and confirm button
 * without any backend. @Config uses a plain Application, so the app's own application class is not
 * started. Picking a different selector and confirming finishes with RESULT_OK and the new
 * identity; confirming the same one finishes with RESULT_CANCELED.
 */
package com.sy.westudy.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The identity step of editing one's profile: the current identity comes in selected, a new pick
 * is handed back to the caller on confirm, and confirming the unchanged identity returns nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SetUserIdEntityActivityTest {

    private static SetUserIdEntityActivity open(String identity) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetUserIdEntityActivity.class)
                .putExtra("identity", identity);
        // setup() runs the lifecycle through resume, so the extra is read and the initial
        // selection drawn before the test looks.
        return Robolectric.buildActivity(SetUserIdEntityActivity.class, intent).setup().get();
    }

    @Test
    public void newPickIsReturnedOnConfirm() {
        SetUserIdEntityActivity activity = open("college_student");
        // "college_student" arrives selected on firstSelector.
        assertTrue(activity.binding.firstSelector.isSelected());

        // The selectors act as a single choice: picking the fourth clears the first.
        activity.binding.fourthSelector.performClick();
        assertFalse(activity.binding.firstSelector.isSelected());
        assertTrue(activity.binding.fourthSelector.isSelected());
        // secondText is the confirm control; it finishes the activity immediately, so no waiting
        // is needed.
        activity.binding.secondText.performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // fourthSelector maps to "office_worker" in the returned intent.
        assertEquals("office_worker", shadow.getResultIntent().getStringExtra("identity"));
    }

    @Test
    public void unchangedIdentityReturnsNoResult() {
        SetUserIdEntityActivity activity = open("liberals");
        // "liberals" already sits on secondSelector, so this click leaves the pick unchanged and
        // confirm returns no result.
        activity.binding.secondSelector.performClick();
        activity.binding.secondText.performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}

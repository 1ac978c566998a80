/*
 * Inflates the two notice layouts by the literal ids the room's binders use, under a plain
 * Application, and checks that each has the views of the types the binders look up.
 */
package com.sy.westudy.live;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.sy.westudy.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The notice dialogs that the room binds by literal layout id (ImageCloseDialogBinder 2131558704,
 * TextCloseDialogBinder 2131558705) inflate with the views their binders look up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomDialogLayoutsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void closeNoticeHasConfirmTextAndCloseImage() {
        // If the layout behind this id changes or disappears, inflation or these lookups fail here
        // just as they would in ImageCloseDialogBinder.
        View root = LayoutInflater.from(context).inflate(2131558704, null);
        // IKonw is spelled exactly as the resource id is declared, so it must not be corrected.
        assertTrue(root.findViewById(R.id.IKonw) instanceof TextView);
        assertTrue(root.findViewById(R.id.IKnowClose) instanceof ImageView);
    }

    @Test
    public void cancelNoticeHasConfirmAndCancelTexts() {
        View root = LayoutInflater.from(context).inflate(2131558705, null);
        assertTrue(root.findViewById(R.id.IKonw) instanceof TextView);
        assertTrue(root.findViewById(R.id.Cancel) instanceof TextView);
    }
}

/*
 * Inflates chat layouts by their numeric resource ids and checks that the ids the chat holders
 * look up resolve to views of the cast types. findViewById gives null for a missing id and null is
 * never an instance of anything, so a removed or retyped view fails the assertion. The literal
 * numbers only match while the generated resource ids stay the same.
 */
package message.adapter;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.sy.westudy.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The chat and message rows that the adapters inflate by literal layout id hold the views their
 * holders look up, of the types they are cast to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatLayoutsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private View inflate(int layout) {
        // A null root means the row's own layout params are dropped, which does not matter for
        // these lookups.
        return LayoutInflater.from(context).inflate(layout, null);
    }

    @Test
    public void textRowsHaveBubbleAvatarAndTime() {
        // Each loop checks two layouts that must carry the same ids.
        for (int layout : new int[]{2131558963, 2131558964}) {
            View row = inflate(layout);
            assertTrue(row.findViewById(2131362202) instanceof TextView);
            assertTrue(row.findViewById(2131361979) instanceof ImageView);
            assertTrue(row.findViewById(R.id.time) instanceof TextView);
        }
    }

    @Test
    public void groupRowsHaveTagContainer() {
        for (int layout : new int[]{2131558955, 2131558956}) {
            View row = inflate(layout);
            assertTrue(row.findViewById(2131362293) instanceof LinearLayout);
            assertTrue(row.findViewById(2131362652) instanceof ImageView);
        }
    }

    @Test
    public void replyRowHasQuotedContentAndType() {
        View row = inflate(2131558861);
        assertTrue(row.findViewById(R.id.content) instanceof TextView);
        assertTrue(row.findViewById(2131363500) instanceof TextView);
        // This row's time view is looked up through androidx.media's R.id.time, so that constant
        // must hold the id the layout uses.
        assertTrue(row.findViewById(androidx.media.R.id.time) instanceof TextView);
    }
}

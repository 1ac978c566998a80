/*
 * Builds PhotoAdapter over a list of picture paths and binds its cells directly, recording what
 * the add and action listeners receive. The item count is the picture count plus one add tile,
 * capped at nine; the add tile hides deleteView and its image calls the add listener, while a
 * picture cell's delete icon and image report its position for removal or preview. Clicks are
 * synchronous here, so calls can be checked right after performClick.
 */
package diary.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Posting a diary: the picture grid of PostLearnDiaryActivity shows the chosen pictures plus an
 * add tile, at most nine cells; its taps go through the click aspect to the screen's listeners.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoAdapterTest {
    private final List<String> calls = new ArrayList<>();

    private PhotoAdapter adapter(List<String> photos) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoAdapter adapter = new PhotoAdapter(photos, activity);
        adapter.setAddListener(() -> calls.add("add"));
        adapter.setActionListener(new PhotoAdapter.PhotoActionListener() {
            @Override
            public void onPhotoRemove(int position) {
                calls.add("remove " + position);
            }

            @Override
            public void onPhotoClick(int position) {
                calls.add("preview " + position);
            }
        });
        return adapter;
    }

    private PhotoAdapter.PhotoViewHolder bind(PhotoAdapter adapter, int position) {
        FrameLayout parent = new FrameLayout(adapter.context);
        // View type 0 is passed for every cell; the tests expect the same holder to serve both
        // pictures and the add tile.
        PhotoAdapter.PhotoViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void emptyGridIsOneAddTile() {
        PhotoAdapter adapter = adapter(new ArrayList<>());
        // Zero pictures plus the add tile give one cell.
        assertEquals(1, adapter.getItemCount());
        PhotoAdapter.PhotoViewHolder holder = bind(adapter, 0);
        assertEquals(View.GONE, holder.deleteView.getVisibility());
        holder.photoView.performClick();
        assertEquals(Arrays.asList("add"), calls);
    }

    @Test
    public void pictureCellRemovesByItsIconAndPreviewsByItsImage() {
        PhotoAdapter adapter = adapter(new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg")));
        // Two pictures plus the add tile give three cells; position 1 is the second picture.
        assertEquals(3, adapter.getItemCount());
        PhotoAdapter.PhotoViewHolder holder = bind(adapter, 1);
        assertEquals(View.VISIBLE, holder.deleteView.getVisibility());
        holder.deleteView.performClick();
        holder.photoView.performClick();
        // The adapter removes nothing itself: position 1 only reaches the listener, and position 2
        // is still the add tile afterwards.
        assertEquals(Arrays.asList("remove 1", "preview 1"), calls);
        // the cell after the last picture is the add tile
        PhotoAdapter.PhotoViewHolder addTile = bind(adapter, 2);
        assertEquals(View.GONE, addTile.deleteView.getVisibility());
    }

    @Test
    public void nineCellsAtMostAndNoAddTileWhenFull() {
        List<String> nine = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            nine.add("/sdcard/" + i + ".jpg");
        }
        PhotoAdapter adapter = adapter(nine);
        // Nine pictures fill all nine cells, so no add tile is shown.
        assertEquals(9, adapter.getItemCount());
        nine.remove(8);
        // eight pictures: the ninth cell is the add tile
        assertEquals(9, adapter.getItemCount());
        assertEquals(View.GONE, bind(adapter, 8).deleteView.getVisibility());
    }
}

/*
 * Checks where getSaveFile puts a video's cache folder. downloadFile must hand back an already
 * cached file without using the link, and must neither call back nor start a task for a bad link
 * with no cache.
 */
package adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Cloud videos: where a recorded video is cached (by its id, else by its URL's name), a cached
 * copy is handed back without downloading, and a link that is not http(s) is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoDownloaderTest {

    private static VideoDownloader downloader() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        return new VideoDownloader(activity);
    }

    @Test
    public void cacheFolderComesFromIdThenUrlName() {
        VideoDownloader d = downloader();
        // A non-zero id wins over the URL and names the folder "video_42".
        assertEquals(new File(d.getCacheDir(), "video_42"), d.getSaveFile("http://127.0.0.1/v/clip.mp4", 42));
        // With id 0 the folder is the URL's last segment without its extension, so "clip.mp4"
        // gives "clip".
        assertEquals(new File(d.getCacheDir(), "clip"), d.getSaveFile("http://127.0.0.1/v/clip.mp4", 0));
        assertEquals(new File(d.getCacheDir(), "clip"), d.getSaveFile("https://127.0.0.1/v/clip", 0));
        // A non-http(s) scheme and a null link both fall back to the ".temp" folder.
        assertEquals(new File(d.getCacheDir(), ".temp"), d.getSaveFile("ftp://127.0.0.1/clip.mp4", 0));
        assertEquals(new File(d.getCacheDir(), ".temp"), d.getSaveFile(null, 0));
    }

    @Test
    public void cachedVideoIsReturnedAndBadLinkIsRefused() throws Exception {
        VideoDownloader d = downloader();
        // A null link with id 7 still gives the id-based folder, where the cached file is planted.
        File cached = new File(d.getSaveFile(null, 7), "video.mp4");
        assertTrue(cached.getParentFile().mkdirs() || cached.getParentFile().isDirectory());
        assertTrue(cached.createNewFile());

        List<File> got = new ArrayList<>();
        // The link is invalid, but id 7 has a cached file, which is passed back directly.
        d.downloadFile("not-a-link", 7, false, f -> { got.add(f); return Unit.INSTANCE; });
        assertEquals(List.of(cached), got);

        // Id 8 has no cache and the link is refused, so the callback is not called and task stays
        // null.
        d.downloadFile("not-a-link", 8, false, f -> { got.add(f); return Unit.INSTANCE; });
        assertEquals(1, got.size());
        assertEquals(null, d.task);
    }
}

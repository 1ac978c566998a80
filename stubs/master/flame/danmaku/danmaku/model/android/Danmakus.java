// Stand-in for DanmakuFlameMaster's Danmakus (not served): a list of comments.
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

public class Danmakus implements IDanmakus {
    /**
     * Kept in insertion order, unlike the library's time-sorted set.
     */
    private final List<BaseDanmaku> items = new ArrayList<>();

    public Danmakus() {
    }

    @Override
    public Collection<BaseDanmaku> getCollection() {
        return items;
    }
}

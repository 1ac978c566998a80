// Stand-in for DanmakuFlameMaster's BaseDanmaku (not served): one comment and how it is drawn.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;

    public CharSequence text;
    public int padding;
    public byte priority;
    public float textSize = -1;
    public int textColor = 0xFFFFFFFF;
    public int textShadowColor;
    public int borderColor;
    public boolean isLive;

    private final int type;
    private long time;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}

// Stand-in for OpenImage's DownloadParams (not served): the download button's look. The stand-in viewer has no download, so these are kept only.
package com.flyjingfish.openimagelib.beans;

import android.widget.FrameLayout;

public class DownloadParams {
    private int downloadSrc;
    private int percentColor;
    private boolean touchingHide = true;
    private FrameLayout.LayoutParams downloadLayoutParams;

    public DownloadParams setDownloadSrc(int downloadSrc) {
        this.downloadSrc = downloadSrc;
        return this;
    }

    public DownloadParams setPercentColor(int percentColor) {
        this.percentColor = percentColor;
        return this;
    }

    public DownloadParams setTouchingHide(boolean touchingHide) {
        this.touchingHide = touchingHide;
        return this;
    }

    public DownloadParams setDownloadLayoutParams(FrameLayout.LayoutParams downloadLayoutParams) {
        this.downloadLayoutParams = downloadLayoutParams;
        return this;
    }
}

// Stand-in for OpenImage's OpenImageUrl (not served): one picture or video to show.
package com.flyjingfish.openimagelib.beans;

import com.flyjingfish.openimagelib.enums.MediaType;

import java.io.Serializable;

public interface OpenImageUrl extends Serializable {
    String getImageUrl();

    String getVideoUrl();

    String getCoverImageUrl();

    MediaType getType();
}

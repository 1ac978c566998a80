// Stand-in for the MSA OAID SDK's R (com.bun.miitmdid, not served): the decompiler resolved three of the app's view ids to it, so they are the app's own ids.
package com.bun.miitmdid;

public final class R {
    public static final class id {
        public static final int content = com.sy.westudy.R.id.content;
        public static final int left = com.sy.westudy.R.id.left;
        public static final int right = com.sy.westudy.R.id.right;
    }
}

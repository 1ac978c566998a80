// Stand-in for OpenImage's BaseInnerFragment (io.github.flyjingfish:openimage, not served): the page type its listeners name.
package com.flyjingfish.openimagelib;

import androidx.fragment.app.Fragment;

public class BaseInnerFragment extends Fragment {
}

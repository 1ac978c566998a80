// Stand-in for vivo's IPushActionListener (vivo push SDK, not served).
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}

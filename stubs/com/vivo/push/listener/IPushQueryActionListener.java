// Stand-in for vivo's IPushQueryActionListener (vivo push SDK, not served).
package com.vivo.push.listener;

public interface IPushQueryActionListener extends IPushRequestListener<String, Integer> {
}

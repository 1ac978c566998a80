// Stand-in for vivo's IPushRequestListener (vivo push SDK, not served).
package com.vivo.push.listener;

public interface IPushRequestListener<T, E> {
    void onSuccess(T result);

    void onFail(E error);
}

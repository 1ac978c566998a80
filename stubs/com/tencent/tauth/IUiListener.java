// Stand-in for the QQ open SDK's IUiListener (pre-3.5 API without onWarning, not served).
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}

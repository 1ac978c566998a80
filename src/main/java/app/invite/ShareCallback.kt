/*
 * Shows a long toast through the application instance when a share completes or fails, and nothing
 * on cancel; InvitePanel passes one instance to its QQShareUtils calls.
 */
package app.invite

import android.widget.Toast
import com.tencent.tauth.UiError
import com.tencent.tauth.IUiListener
import com.sy.westudy.MainApplication

internal class ShareCallback : IUiListener {
    override fun onComplete(obj: Any) {
        Toast.makeText(
            MainApplication.getInstance(),
            "分享成功",
            Toast.LENGTH_LONG
        ).show()
    }

    override fun onError(error: UiError) {
        Toast.makeText(
            MainApplication.getInstance(),
            "分享出错",
            Toast.LENGTH_LONG
        ).show()
    }

    override fun onCancel() {
    }
}

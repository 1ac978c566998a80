/*
 * Watches system connectivity through ConnectivityManager and reports each change as a NetworkType
 * to one replaceable callback. A process-wide instance comes from getOrCreate, built on the
 * application context. enable registers the system callback once and then opens the gate that the
 * setCallback wrapper checks; disable only closes that gate and leaves the system registration in
 * place. Capability changes map Wi-Fi first, then cellular, and anything else to NONE. When a
 * network is lost, the capabilities of the remaining active network are reported instead, if there
 * is one.
 */
package network2

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.util.Log
import com.sy.westudy.networklib.NetworkType

object NoOpCallback : (NetworkType) -> Unit {
  override fun invoke(networkType: NetworkType) {
  }
}

class NetworkStateListener(
  context: Context,
) {

  private val connectivityManager =
    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
  /**
   * Set only after registration succeeds, so a failed registration lets a later startListening
   * call try again.
   */
  private var listening = false
  private var enabled = false
  private val tag = "NetworkStateListener"

  private var callback: (NetworkType) -> Unit = NoOpCallback

  // Updates are only forwarded while the listener is enabled.
  fun setCallback(callback: (NetworkType) -> Unit) {
    // The wrapper reads enabled at call time, so a callback set before enable() stays silent until
    // enable runs.
    this.callback = { if (enabled) callback(it) }
  }

  private val networkCallback = object : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
      super.onAvailable(network)
      callback(NetworkType.WIFI)
      Log.d(tag, "网络状态: WiFi")
    }

    override fun onCapabilitiesChanged(
      network: Network,
      networkCapabilities: NetworkCapabilities
    ) {
      super.onCapabilitiesChanged(network, networkCapabilities)
      when {
        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
          callback(NetworkType.WIFI)
          Log.d(tag, "网络状态: WiFi")
        }

        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
          callback(NetworkType.GPRS)
          Log.d(tag, "网络状态: 移动网络")
        }

        else -> {
          callback(NetworkType.NONE)
          Log.d(tag, "网络状态: 无网络")
        }
      }
    }

    override fun onLost(network: Network) {
      super.onLost(network)
      // The lost network may still be reported as active, so it is excluded. For example, losing
      // Wi-Fi while cellular stays up reports GPRS rather than NONE.
      val active = connectivityManager.activeNetwork?.takeIf { it != network }
      val activeCaps = active?.let { connectivityManager.getNetworkCapabilities(it) }
      if (active != null && activeCaps != null) {
        onCapabilitiesChanged(active, activeCaps)
        return
      }
      callback(NetworkType.NONE)
      Log.d(tag, "网络状态: 无网络")
    }
  }

  @SuppressLint("MissingPermission")
  fun startListening() {
    if (listening) return
    try {
      val builder = NetworkRequest.Builder().build()
      connectivityManager.registerNetworkCallback(builder, networkCallback)
      this.listening = true
    } catch (e: Exception) {
      Log.w(tag, "startListening: 注册网络回调失败", e)
    }
  }

  fun enable() {
    startListening()
    enabled = true
  }

  fun disable() {
    enabled = false
  }

  companion object {

    @Volatile
    private var instance: NetworkStateListener? = null

    fun getOrCreate(context: Context): NetworkStateListener {
      // The volatile read skips the lock once the instance is set, and the second check inside the
      // lock stops two threads from each creating one.
      return instance ?: synchronized(this) {
        instance ?: NetworkStateListener(context.applicationContext).also { instance = it }
      }
    }
  }
}

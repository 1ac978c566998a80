/*
 * Watches connectivity through one ConnectivityManager callback and turns each change into a
 * NetworkState value passed to a replaceable callback. getInstance hands out one shared listener
 * built on the application context. startListening registers the platform callback at most once
 * and then opens a gate, while stopListening only closes the gate. setCallback works before or
 * after startListening, because the wrapper reads isListening each time an event fires.
 */
package com.sy.westudy.live.openvidunewapi.utlis

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.util.Log

import com.sy.westudy.live.openvidunewapi.model.NetworkState

class NetworkStateListener(context: Context) {
    private val TAG = "NetworkStateListener"

    private val connectivityManager: ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    // 将回调变为可变的，允许在不停止监听时更换回调
    private var callback: (NetworkState) -> Unit = {}
    /**
     * Makes sure the same networkCallback object is registered at most once per instance; it stays
     * false if registration throws, so a later call tries again.
     */
    private var isAddNetworkCallback = false
    private var isListening = false // 监听状态标志

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        // Reports WIFI for any network that becomes available, without looking at its transport.
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            callback(NetworkState.WIFI)
            Log.d(TAG, "网络状态: WiFi")
        }

        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities)
            // Wi-Fi is checked before cellular, so a network that has both transports is reported
            // as WIFI; any other transport maps to NONE.
            when {
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                    callback(NetworkState.WIFI)
                    Log.d(TAG, "网络状态: WiFi")
                }
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                    callback(NetworkState.GPRS)
                    Log.d(TAG, "网络状态: 移动网络")
                }
                else -> {
                    callback(NetworkState.NONE)
                    Log.d(TAG, "网络状态: 无网络")
                }
            }
        }

        @SuppressLint("MissingPermission")
        override fun onLost(network: Network) {
            super.onLost(network)
            // Reports the remaining active network if one is still connected, otherwise NONE.
            val active = connectivityManager.activeNetwork
            // The comparison skips the case where activeNetwork still returns the network being
            // lost; null capabilities also fall through to NONE.
            if (active != null && active != network) {
                val caps = connectivityManager.getNetworkCapabilities(active)
                if (caps != null) {
                    onCapabilitiesChanged(active, caps)
                    return
                }
            }
            callback(NetworkState.NONE)
            Log.d(TAG, "网络状态: 无网络")
        }
    }

    companion object {
        @Volatile
        private var instance: NetworkStateListener? = null

        fun getInstance(context: Context): NetworkStateListener {
            // Double-checked locking: the volatile read avoids taking the lock once an instance
            // exists, and the second check inside synchronized stops two threads from each
            // building one. The context is used only through its application context, to look up
            // ConnectivityManager.
            return instance ?: synchronized(this) {
                instance ?: NetworkStateListener(context.applicationContext).also { instance = it }
            }
        }
    }

    @SuppressLint("MissingPermission")
    fun addNetworkCallback() {
        if (isAddNetworkCallback) return
        try {
            val request = NetworkRequest.Builder().build()
            connectivityManager.registerNetworkCallback(request, networkCallback)
            isAddNetworkCallback = true
        } catch (e: Exception) {
            Log.w(TAG, "startListening: 注册网络回调失败", e)
        }
    }

    /**
     * 设置网络状态变化回调。可以在监听进行时随时调用以更新回调。
     */
    fun setCallback(callback: (NetworkState) -> Unit) {
        // 包装原始回调，仅当正在监听时才执行
        this.callback = { networkState ->
            if (isListening) {
                callback(networkState)
            }
        }
    }

    /**
     * 开始监听网络状态变化，并激活设置的回调。
     */
    fun startListening() {
        // Registration happens before the gate opens, so events that arrive between the two calls
        // are dropped by the wrapper.
        addNetworkCallback()
        isListening = true
    }

    /**
     * 停止监听网络状态变化，回调不再被触发，但仍保留最后设置的回调实例。
     * 如果需要更换回调，可以使用 setCallback() 并再次调用 startListening()。
     */
    fun stopListening() {
        // 不注销网络回调，只是将监听标志设为 false，阻止回调执行
        isListening = false
    }
}

/*
 * Reports true only when the core context, its connectivity service and an active network are all
 * present and that network is connected; any missing piece gives false.
 */
package com.velrenix.networkmonitor

import android.content.Context
import android.net.ConnectivityManager
import com.transsion.core.CoreUtil

object NetworkMonitor {
    /** Whether the device has a connected network. */
    fun isNetworkValid(): Boolean {
        val cm = CoreUtil.getContext()?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        @Suppress("DEPRECATION")
        return cm?.activeNetworkInfo?.isConnected == true
    }
}

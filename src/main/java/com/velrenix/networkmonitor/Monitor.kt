package com.velrenix.networkmonitor

import android.util.Log
import java.io.IOException

private const val TAG = "NetworkMonitor"

fun printEvent(msg: String) {
    Log.d(TAG, msg)
}

fun printErrEvent(msg: String) {
    Log.e(TAG, msg)
}

/** A monotonic clock in ms. */
fun realtime(): Long = System.nanoTime() / 1_000_000

fun realtimeDiff(start: Long): Long = realtime() - start

fun shortMsg(ioe: IOException): String = (ioe.javaClass.simpleName + ": " + ioe.message).take(200)

/** Records one request's data: a line of the log under the monitor's tag. */
fun track(data: MonitorData) {
    Log.i(TAG, data.toString())
}

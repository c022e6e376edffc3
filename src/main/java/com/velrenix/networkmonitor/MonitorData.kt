/*
 * Holds one request's timings, sizes and result in mutable fields that are filled in as the
 * request goes on. The data class toString prints every field as name=value in declared order, and
 * track logs that line.
 */
package com.velrenix.networkmonitor

/**
 * One request's timing and result, as MonitorEventListener gathers it (times in ms).
 */
data class MonitorData(
    var usage: Int = 0,
    var isTestModel: Boolean = false,
    var serverApi: String = "",
    var host: String = "",
    var ipAddr: String = "",
    var dnsTime: Long = 0,
    var tcpTime: Long = 0,
    var sslTime: Long = 0,
    var sendTime: Long = 0,
    var waitTime: Long = 0,
    var recTime: Long = 0,
    var reqTime: Long = 0,
    var cdnReqTime: Long = 0,
    var cdnDownTime: Long = 0,
    var cdnSpeed: String = "",
    var cdnProvider: String = "",
    var reqBodySize: Long = 0,
    var resBodySize: Long = 0,
    var callResultCode: Int = 0,
    var errorCode: Int = -1,
    var errorMsg: String = ""
) {
    companion object {
        /**
         * errorCode starts at -1, not 0.
         */
        fun create(usage: Int, isTest: Boolean) = MonitorData(usage = usage, isTestModel = isTest)
    }
}

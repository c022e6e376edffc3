/*
 * Collects timing and outcome metrics for one OkHttp call by overriding each EventListener
 * callback, stamping start times into fields and writing durations, sizes, host and error details
 * into a single MonitorData record. Each callback logs, does its own bookkeeping, then forwards
 * the same event to the optional wrapped listener. The failure callbacks only set errorCode and
 * errorMsg, and callFailed later folds them into the record. callEnd or callFailed finally passes
 * the record to track unless it is in test model. The timings rely on OkHttp firing start events
 * before their matching end events.
 */
package com.velrenix.networkmonitor

import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import kotlin.math.max
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response

/**
 * Wraps an optional listener so that existing event handling still runs; usage and isTest only
 * seed the MonitorData record.
 */
class MonitorEventListener(
    private val listener: EventListener?,
    private val usage: Int,
    private val isTest: Boolean
) : EventListener() {
    /**
     * Stamps come from realtime() and stay 0 until their start event fires, so a difference taken
     * without its start event is measured from 0.
     */
    private var mCallStartTime: Long = 0
    private var mDnsStartTime: Long = 0
    private var mTcpStartTime: Long = 0
    private var mSecureConnectStartTime: Long = 0
    private var mReqHeadersStartTime: Long = 0
    private var mReqHeadersEndTime: Long = 0
    private var mReqBodyEndTime: Long = 0
    private var mRespHeadersStartTime: Long = 0
    private var mRespHeadersEndTime: Long = 0
    /**
     * One record per listener instance; nothing resets these fields, so a reused instance would
     * carry values from an earlier call.
     */
    private val mMonitorData: MonitorData = MonitorData.create(usage, isTest)
    /**
     * -1 means no response headers arrived; callEnd copies this into the record and skips tracking
     * while it is still -1.
     */
    private var httpCode = -1
    /**
     * The sentinels -1 and "Unknown" mean no stage-specific failure was seen; callFailed tests for
     * these exact values.
     */
    private var errorCode: Int = -1
    private var errorMsg: String = "Unknown"

    override fun callStart(call: Call) {
        super.callStart(call)
        printEvent("[callStart]")
        mMonitorData.serverApi = call.request().url.toString()
        mCallStartTime = realtime()
        listener?.callStart(call)
    }

    override fun dnsStart(call: Call, domainName: String) {
        super.dnsStart(call, domainName)
        printEvent("[dnsStart] domainName: $domainName")
        mDnsStartTime = realtime()
        listener?.dnsStart(call, domainName)
    }

    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        super.dnsEnd(call, domainName, inetAddressList)
        printEvent("[dnsEnd] inetAddressList " + inetAddressList.joinToString(separator = ",", prefix = "[", postfix = "]"))
        mMonitorData.dnsTime = realtimeDiff(mDnsStartTime)
        listener?.dnsEnd(call, domainName, inetAddressList)
    }

    override fun connectStart(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy
    ) {
        super.connectStart(call, inetSocketAddress, proxy)
        mTcpStartTime = realtime()
        // Overwritten on each connect attempt, so the last attempted address is kept; an empty
        // string is stored when hostAddress is null.
        mMonitorData.ipAddr = inetSocketAddress.address.hostAddress ?: ""
        printEvent("[connectStart] inetSocketAddress : $inetSocketAddress, proxy : $proxy")
        listener?.connectStart(call, inetSocketAddress, proxy)
    }

    override fun secureConnectStart(call: Call) {
        super.secureConnectStart(call)
        printEvent("[secureConnectStart]")
        mSecureConnectStartTime = realtime()
        listener?.secureConnectStart(call)
    }

    override fun secureConnectEnd(call: Call, handshake: Handshake?) {
        super.secureConnectEnd(call, handshake)
        printEvent("[secureConnectEnd]")
        // ssl time consuming (occurs https only)
        mMonitorData.sslTime = realtimeDiff(mSecureConnectStartTime)
        listener?.secureConnectEnd(call, handshake)
    }

    override fun connectEnd(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?
    ) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol)
        printEvent("[connectEnd] inetSocketAddress $inetSocketAddress")
        // tcp time consuming
        mMonitorData.tcpTime = realtimeDiff(mTcpStartTime)
        listener?.connectEnd(call, inetSocketAddress, proxy, protocol)
    }

    override fun connectFailed(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?,
        ioe: IOException
    ) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe)
        printErrEvent("[connectFailed] " + ioe.javaClass.simpleName + " : " + ioe.message)
        // 101 marks a connect failure; a later successful route does not clear it, but only
        // callFailed reads errorCode.
        errorCode = 101
        errorMsg = shortMsg(ioe)
        listener?.connectFailed(call, inetSocketAddress, proxy, protocol, ioe)
    }

    override fun connectionAcquired(call: Call, connection: Connection) {
        super.connectionAcquired(call, connection)
        printEvent("[connectionAcquired] connection: $connection")
        listener?.connectionAcquired(call, connection)
    }

    override fun connectionReleased(call: Call, connection: Connection) {
        super.connectionReleased(call, connection)
        printEvent("[connectionReleased]")
        listener?.connectionReleased(call, connection)
    }

    override fun requestHeadersStart(call: Call) {
        super.requestHeadersStart(call)
        printEvent("[requestHeadersStart]")
        mReqHeadersStartTime = realtime()
        listener?.requestHeadersStart(call)
    }

    override fun requestHeadersEnd(call: Call, request: Request) {
        super.requestHeadersEnd(call, request)
        printEvent("[requestHeadersEnd] request :$request")
        // An isDownload header overrides the constructor usage: "true" gives 1, any other value
        // gives 0, and no header leaves it unchanged.
        request.headers.get("isDownload")?.let {
            mMonitorData.usage = if (it == "true") 1 else 0
        }
        mMonitorData.host = request.headers.get("Host") ?: ""
        mReqHeadersEndTime = realtime()
        // Covers headers only; requestBodyEnd replaces it with the span up to the end of the body
        // when a body is sent.
        mMonitorData.sendTime = mReqHeadersEndTime - mReqHeadersStartTime
        listener?.requestHeadersEnd(call, request)
    }

    override fun requestBodyStart(call: Call) {
        super.requestBodyStart(call)
        printEvent("[requestBodyStart]")
        listener?.requestBodyStart(call)
    }

    override fun requestBodyEnd(call: Call, byteCount: Long) {
        super.requestBodyEnd(call, byteCount)
        printEvent("[requestBodyEnd] byteCount: $byteCount")
        mReqBodyEndTime = realtime()
        mMonitorData.reqBodySize = byteCount
        mMonitorData.sendTime = mReqBodyEndTime - mReqHeadersStartTime   // request  time consuming
        listener?.requestBodyEnd(call, byteCount)
    }

    override fun requestFailed(call: Call, ioe: IOException) {
        super.requestFailed(call, ioe)
        printErrEvent("[requestFailed] " + ioe.javaClass.simpleName + " : " + ioe.message)
        errorCode = 102
        errorMsg = shortMsg(ioe)
        listener?.requestFailed(call, ioe)
    }

    override fun responseHeadersStart(call: Call) {
        super.responseHeadersStart(call)
        printEvent("[responseHeadersStart]")
        mRespHeadersStartTime = realtime()
        // Server waiting time
        mMonitorData.waitTime = mRespHeadersStartTime - max(mReqBodyEndTime, mReqHeadersEndTime)
        listener?.responseHeadersStart(call)
    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        super.responseHeadersEnd(call, response)
        printEvent("[responseHeadersEnd] code : ${response.code}")
        // The CDN name comes from the x-response-cdn header and is stored as an empty string when
        // the header is missing.
        val cache = response.headers.get("x-response-cdn") ?: ""
        printEvent(cache)
        mMonitorData.cdnProvider = cache
        mRespHeadersEndTime = realtime()
        // response time consuming
        mMonitorData.recTime = realtimeDiff(mRespHeadersStartTime)
        // cdn time consuming (from call start to response headers end)
        mMonitorData.cdnReqTime = realtimeDiff(mCallStartTime)
        // Kept aside so that callEnd, not this callback, decides whether the record is tracked.
        httpCode = response.code
        listener?.responseHeadersEnd(call, response)
    }

    override fun responseBodyStart(call: Call) {
        super.responseBodyStart(call)
        printEvent("[responseBodyStart]")
        listener?.responseBodyStart(call)
    }

    override fun responseBodyEnd(call: Call, byteCount: Long) {
        super.responseBodyEnd(call, byteCount)
        printEvent("[responseBodyEnd] byteCount: $byteCount")
        // response body size
        mMonitorData.resBodySize = byteCount
        // Recomputed so recTime now covers both headers and body, replacing the headers-only
        // value.
        mMonitorData.recTime = realtimeDiff(mRespHeadersStartTime) //response time consuming
        mMonitorData.cdnDownTime = realtimeDiff(mRespHeadersEndTime) // cdn download time
        // For example, 2048 bytes over a cdnDownTime of 500 gives 2 / 0.5 = "4.0"; a cdnDownTime
        // of 0 makes the float division give "Infinity", or "NaN" when byteCount is also 0.
        mMonitorData.cdnSpeed = (byteCount / 1024.0f / (mMonitorData.cdnDownTime / 1000.0f)).toString() // (KB/s)
        listener?.responseBodyEnd(call, byteCount)
    }

    override fun responseFailed(call: Call, ioe: IOException) {
        super.responseFailed(call, ioe)
        printErrEvent("[responseFailed] " + ioe.javaClass.simpleName + " : " + ioe.message)
        errorCode = 103
        errorMsg = shortMsg(ioe)
        listener?.responseFailed(call, ioe)
    }

    override fun callEnd(call: Call) {
        super.callEnd(call)
        printEvent("[callEnd]")
        // success
        mMonitorData.callResultCode = 1
        mMonitorData.reqTime = realtimeDiff(mCallStartTime)
        mMonitorData.errorCode = httpCode
        // Tracks only when a status code was recorded, it is not 304, and not test model; a 500 is
        // tracked, with the HTTP code stored as the error code.
        if (mMonitorData.errorCode != -1 && mMonitorData.errorCode != 304 && !mMonitorData.isTestModel
        ) {
            track(mMonitorData)
        }
        listener?.callEnd(call)
    }

    override fun callFailed(call: Call, ioe: IOException) {
        super.callFailed(call, ioe)
        printErrEvent("[callFailed]  " + ioe.javaClass.simpleName + " : " + ioe.message)
        // callFailed
        mMonitorData.callResultCode = 2
        // When NetworkMonitor.isNetworkValid returns false, code 100 replaces any stage code
        // already recorded.
        if (!NetworkMonitor.isNetworkValid()) {
            errorCode = 100
            errorMsg = "Fake Network"
        }
        // A stage code such as 102 from requestFailed is kept; with none recorded, 104 is used.
        // The message is the stage's own text, or else shortMsg of this exception.
        mMonitorData.errorCode = if (errorCode == -1)
            104
        else errorCode
        mMonitorData.errorMsg = if (errorMsg == "Unknown")
            shortMsg(ioe)
        else errorMsg
        // After the mapping above the code is never -1, so the test-model flag alone decides
        // whether this is tracked.
        if (mMonitorData.errorCode != -1 && !mMonitorData.isTestModel) {
            track(mMonitorData)
        }
        listener?.callFailed(call, ioe)
    }
}

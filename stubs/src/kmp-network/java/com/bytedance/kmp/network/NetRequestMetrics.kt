// Stand-in for the KMP network SDK's transport timings (com.bytedance.kmp.network), which no registry
// serves. A value of -1 means the transport did not measure it.
package com.bytedance.kmp.network

class NetRequestMetrics(
    val requestStartTimeStamp: Long,
    val responseRecvTimeStamp: Long,
    val timing_dns: Int = -1,
    val timing_tcp: Int = -1,
    val timing_ssl: Int = -1,
    val timing_send: Int = -1,
    val timing_header_recv: Int = -1,
    val timing_recv: Int = -1,
    val responseContentLength: Long = -1L,
)

// Stand-in for the KMP shared module's network-quality reading (com.example.kmp.shared.sha.RTTAndThroughputBridge):
// HTTP and transport round-trip times in ms and downstream throughput in kbps.
package com.example.kmp.shared.sha

data class RTTAndThroughputBridge(
    val httpRttMs: Int,
    val transportRttMs: Int,
    val downstreamThroughputKbps: Int,
)

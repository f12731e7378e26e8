/*
 * Value holder for HTTP and transport round-trip times in milliseconds and downstream throughput
 * in kbps.
 */
package com.example.interopdemo.nqe

data class NativeRTTAndThroughput(
    val httpRttMs: Int,
    val transportRttMs: Int,
    val downstreamThroughputKbps: Int
)

/*
 * Value holder for upstream and downstream loss rates and their variances, tagged with an integer
 * protocol.
 */
package com.example.interopdemo.nqe

data class NativePacketLostStats(
    val protocol: Int,
    val upstreamLossRate: Double,
    val upstreamLossRateVariance: Double,
    val downstreamLossRate: Double,
    val downstreamLossRateVariance: Double,
)

// Stand-in for the KMP shared module's packet-loss reading (com.example.kmp.shared.sha.PacketLostStatsBridge): the
// protocol and the up- and downstream loss rates with their variances.
package com.example.kmp.shared.sha

data class PacketLostStatsBridge(
    val protocol: Int,
    val upstreamLossRate: Double,
    val upstreamLossRateVariance: Double,
    val downstreamLossRate: Double,
    val downstreamLossRateVariance: Double,
)

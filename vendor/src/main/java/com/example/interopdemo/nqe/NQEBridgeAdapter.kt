/*
 * Extensions that copy shared bridge statistics into the native data classes, field by field.
 */
package com.example.interopdemo.nqe

import com.example.kmp.shared.sha.PacketLostStatsBridge
import com.example.kmp.shared.sha.RTTAndThroughputBridge

fun RTTAndThroughputBridge.toNative() = NativeRTTAndThroughput(
    httpRttMs,
    transportRttMs,
    downstreamThroughputKbps
)

/**
 * Arguments are positional, so their order must match the constructor's.
 */
fun PacketLostStatsBridge.toNative() = NativePacketLostStats(
    protocol, upstreamLossRate,
    upstreamLossRateVariance, downstreamLossRate, downstreamLossRateVariance
)

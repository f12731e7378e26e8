/*
 * Holds the device and install ids that identify a Frontier channel.
 */
package com.elroren.platform.android.realtime

internal data class FrontierChannelIdentity(
    val deviceId: String,
    val installId: String,
)

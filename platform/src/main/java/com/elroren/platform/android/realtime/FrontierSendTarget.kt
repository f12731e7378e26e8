/*
 * Pairs a WsChannel for sending with the generation it came from.
 */
package com.elroren.platform.android.realtime

import com.bytedance.common.wschannel.WsChannel

internal data class FrontierSendTarget(
    val channel: WsChannel,
    val sourceGeneration: Long,
)

@file:JvmName("ChannelStoreKt")

package com.elroren.feature.agent

import com.elroren.domain.device.AgentChannel
import java.util.concurrent.CancellationException
import kotlin.Result

internal fun List<AgentChannel>.withChannelAuthorization(
    channelId: String,
    authorized: Boolean
): List<AgentChannel> {
    // Only channels with a matching id change. Order and length stay the same.
    return map { channel ->
        if (channel.channel == channelId) channel.copy(authorized = authorized) else channel
    }
}

/**
 * Cancellation failures are thrown instead of returned, so they stop the caller.
 */
fun <T> preserveChannelLoadFailure(result: Result<T>): Result<T> {
    result.exceptionOrNull()?.let { if (it is CancellationException) throw it }
    return result
}

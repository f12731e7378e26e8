/*
 * Turns a realtime binding into a gateway for a given platform, and logs at error level when the
 * gateway is missing. A present gateway is returned as is. A missing one becomes an
 * UnavailableRealtimeGateway whose callback logs repeated failures through the same reporter.
 * Disablement yields the no-op gateway, but only on the test or preview platforms.
 */
package com.elroren.launcher

import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.runtime.logger.CozeLogger
import com.elroren.runtime.realtime.NoopRealtimeGateway
import com.elroren.runtime.realtime.RealtimeGateway
import com.elroren.runtime.realtime.RealtimeGatewayUnavailableException
import com.elroren.runtime.realtime.UnavailableRealtimeGateway

private const val REALTIME_LOG_TAG = "RealtimeGateway"
private const val RESOLVE_OPERATION = "resolve"
private const val PREVIEW_PLATFORM = "preview"
private const val TEST_PLATFORM = "test"

fun ProductionRealtimeBinding.resolve(
    platform: String,
    logger: CozeLogger,
): RealtimeGateway =
    when (val binding = this) {
        is ProductionRealtimeBinding.Available -> binding.gateway.also {
            // Throws IllegalArgumentException if the no-op gateway arrives as Available, so it
            // cannot pose as a real gateway.
            require(it !== NoopRealtimeGateway) {
                "$platform production RealtimeGateway cannot use NoopRealtimeGateway"
            }
        }
        is ProductionRealtimeBinding.Missing -> RealtimeGatewayUnavailableException(
            findingId = binding.findingId,
            platform = platform,
            operation = RESOLVE_OPERATION,
            reason = binding.reason,
        ).also { error -> reportUnavailable(logger, error) }.let { _ ->
            UnavailableRealtimeGateway(
                platform = platform,
                findingId = binding.findingId,
                reason = binding.reason,
            ) { repeated -> reportUnavailable(logger, repeated) }
        }
        ProductionRealtimeBinding.DisabledForTestOrPreview -> {
            // Any other platform string, for example "android", fails this check with
            // IllegalArgumentException.
            require(platform == TEST_PLATFORM || platform == PREVIEW_PLATFORM) {
                "DisabledForTestOrPreview cannot be used by production platform $platform"
            }
            NoopRealtimeGateway
        }
    }

private fun reportUnavailable(
    logger: CozeLogger,
    error: RealtimeGatewayUnavailableException,
) {
    logger.log(
        level = CozeLogLevel.Error,
        tag = REALTIME_LOG_TAG,
        message = error.message ?: "Realtime is unavailable",
        throwable = error,
    )
}

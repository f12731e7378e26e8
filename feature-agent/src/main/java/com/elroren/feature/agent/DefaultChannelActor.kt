/*
 * Drives agent channel setup over a DeviceRepository: loading channels, the Feishu authorization
 * flow, cancelling authorization, and WeChat auth pass-through. Feishu authorization runs in
 * order: fetch the auth info, then either create the app directly when already authorized, or get
 * a code through the injected authorizeLark callback and complete the auth with that code plus the
 * verify state and context fetched earlier. Most repository results pass through withFallback, so
 * coroutine cancellation is rethrown instead of being returned as a failure.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AgentChannel
import com.elroren.domain.device.DeviceRepository
import com.elroren.domain.device.FeishuChannelAuthInfo
import com.elroren.domain.device.WechatChannelAuthStatus
import java.util.concurrent.CancellationException

class DefaultChannelActor(
    private val repository: DeviceRepository,
    private val authorizeLark: suspend (String, List<String>) -> Result<String>,
    private val productTrackingReporter: AgentChannelProductTrackingReporter = NoopAgentChannelProductTrackingReporter
) : ChannelActor {

    override suspend fun load(clawId: String): Result<List<AgentChannel>> {
        // A blank or "0" id means no agent yet, so only the default channels are shown
        if (clawId.isBlank() || clawId == "0") {
            return Result.success(defaultAgentChannels())
        }
        return preserveChannelLoadFailure(repository.getAgentChannels(clawId))
    }

    override suspend fun authorizeFeishu(
        clawId: String,
        channel: AgentChannel
    ): Result<Unit> {
        if (clawId.isBlank()) {
            return Result.failure(IllegalArgumentException("缺少 Agent ID"))
        }

        val authInfo: FeishuChannelAuthInfo = repository.getFeishuChannelAuthInfo(clawId)
            .withFallback("飞书授权信息加载失败")
            .getOrElse { return Result.failure(it) }

        // When the agent is already authorized, no consent step runs and the app is created
        // straight away.
        if (authInfo.authorized) {
            return repository.createFeishuChannelApp(clawId)
                .withFallback("飞书应用创建失败")
        }

        val appId = channel.feishuAppId
        // Both an app id and at least one scope are required before the consent call is made.
        if (appId.isNullOrBlank() || channel.feishuScopes.isEmpty()) {
            return Result.failure(IllegalArgumentException("飞书授权配置错误"))
        }

        val code = authorizeLark(appId, channel.feishuScopes)
            .withFallback("飞书授权失败")
            .getOrElse { return Result.failure(it) }
        // A blank or "0" code is read as the user cancelling consent, so the flow stops before
        // reporting or completing.
        if (code.isBlank() || code == "0") {
            return Result.failure(IllegalStateException("飞书授权取消，请重试"))
        }

        // The tracking event is sent only after a usable code comes back.
        productTrackingReporter.reportSafely(
            agentChannelProductTrackingEvent(
                action = "click",
                component = "confirm_channel_button",
                componentTitle = "确认授权"
            )
        )

        // verifyState and authContext come from the auth info fetched at the start of this method.
        return repository.completeFeishuChannelAuth(
            clawId,
            code,
            authInfo.verifyState,
            authInfo.authContext
        ).withFallback("飞书授权处理失败")
    }

    override suspend fun cancelAuthorization(clawId: String, channel: String): Result<Unit> {
        if (clawId.isBlank()) {
            return Result.failure(IllegalArgumentException("缺少 Agent ID"))
        }
        return repository.cancelAgentChannelAuth(clawId, channel)
            .withFallback("解除授权失败")
    }

    /**
     * Both WeChat calls skip the blank-id check and withFallback, returning repository results
     * unchanged.
     */
    suspend fun startWechatAuthorization(clawId: String): Result<String> {
        return repository.startWechatChannelAuth(clawId)
    }

    suspend fun waitWechatAuthorization(clawId: String): Result<WechatChannelAuthStatus> {
        return repository.waitWechatChannelAuth(clawId)
    }

    // Wraps a failure with the given message when it has none; cancellation is rethrown
    private fun <T> Result<T>.withFallback(message: String): Result<T> {
        val error = exceptionOrNull() ?: return this
        if (error is CancellationException) {
            throw error
        }
        // The original error is kept as the cause; for example, a null-message IOException in
        // cancelAuthorization becomes an IllegalStateException reading "解除授权失败".
        return Result.failure(IllegalStateException(error.message ?: message, error))
    }
}

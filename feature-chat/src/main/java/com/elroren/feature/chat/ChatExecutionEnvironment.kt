/*
 * Derives how a conversation's execution environment is chosen and shown. A conversation summary
 * is mapped through ordered rules to a mode plus diagnostic reasons, and separately to a binding
 * source. Both mappings read the same session type, subtype and deploy-type fields. The feature's
 * environment state converts to the domain environment, supplies user-facing unavailable messages,
 * and is rebuilt as an Error state after a failed load. A private helper wraps results but lets
 * coroutine cancellation escape.
 */
package com.elroren.feature.chat

import com.elroren.domain.conversation.ConversationAgentDeployType
import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationSessionSubType
import com.elroren.domain.conversation.ConversationSummary
import com.elroren.domain.device.ConversationExecutionEnvironment
import com.elroren.domain.device.ConversationExecutionTarget

import java.util.concurrent.CancellationException

/**
 * Arguments are passed by position, so their order must match the domain constructor: target, then
 * device id, name and system.
 */
internal fun ChatExecutionEnvironmentState.toDomainEnvironment(): ConversationExecutionEnvironment =
    ConversationExecutionEnvironment(
        selectedTarget,
        selectedDeviceId,
        selectedDeviceName,
        selectedDeviceSystem
    )

/**
 * The name comes from selectedDevice, not selectedDeviceName. FixedDevice with a non-blank name
 * gets a message that interpolates that name twice. FixedDevice without one gets a fixed message.
 * Every other mode shares a generic message.
 */
internal fun ChatExecutionEnvironmentState.unavailableMessage(): String {
    val name = selectedDevice?.name
    return when {
        // This branch must stay above the plain FixedDevice branch, or named devices would receive
        // the nameless message.
        mode == ChatExecutionEnvironmentMode.FixedDevice && name.isNullOrBlank().not() ->
            "「$name」已离线。请在「$name」上打开并登录扣子桌面端后重试。"

        mode == ChatExecutionEnvironmentMode.FixedDevice ->
            "本地 Agent 尚未绑定可用电脑。请重新连接本地 Agent 后再发送。"

        else -> "运行电脑当前不可用，请重新连接后再发送。"
    }
}

/**
 * The when is exhaustive over the enum, so adding a mode forces a choice of default target here.
 */
internal fun ChatExecutionEnvironmentMode.defaultTarget(): ConversationExecutionTarget = when (this) {
    ChatExecutionEnvironmentMode.FixedDevice -> ConversationExecutionTarget.PersonalDevice
    ChatExecutionEnvironmentMode.Hidden,
    ChatExecutionEnvironmentMode.Switchable,
    ChatExecutionEnvironmentMode.FixedCloud -> ConversationExecutionTarget.Cloud
}

/** Every mode but FixedDevice may run in the cloud. */
internal fun ChatExecutionEnvironmentMode.canSwitchToCloud(): Boolean = this != ChatExecutionEnvironmentMode.FixedDevice

/**
 * After a failed load the previous selection and devices are kept and only marked as Error; with
 * no previous state, the mode's default target is used.
 */
internal fun executionEnvironmentStateAfterFailure(
    fallback: ChatExecutionEnvironmentState?,
    mode: ChatExecutionEnvironmentMode,
    bindingSource: ChatExecutionEnvironmentBindingSource,
): ChatExecutionEnvironmentState =
    fallback?.copy(
        status = ChatExecutionEnvironmentStatus.Error,
        bindingSource = bindingSource,
        fullAccessUpdating = false,
        errorMessage = "电脑状态暂不可用",
    ) ?: ChatExecutionEnvironmentState(
        mode = mode,
        status = ChatExecutionEnvironmentStatus.Error,
        selectedTarget = mode.defaultTarget(),
        selectionKnown = mode == ChatExecutionEnvironmentMode.FixedDevice,
        bindingSource = bindingSource,
        errorMessage = "电脑状态暂不可用",
    )

/**
 * Public entry point that drops the decision's diagnostic fields and keeps only the mode.
 */
fun ConversationSummary?.executionEnvironmentMode(): ChatExecutionEnvironmentMode =
    executionEnvironmentModeDecision().mode

/**
 * A Local session subtype wins over the agent check, so a local-deploy agent conversation with
 * that subtype reports LocalProject. The binding source can disagree with the mode. For example, a
 * Code conversation with subtype Local is Hidden but still binds LocalProject.
 */
internal fun ConversationSummary?.executionEnvironmentBindingSource(): ChatExecutionEnvironmentBindingSource {
    val conversation = this ?: return ChatExecutionEnvironmentBindingSource.None
    return when {
        conversation.sessionSubType == ConversationSessionSubType.Local ->
            ChatExecutionEnvironmentBindingSource.LocalProject

        // Same condition as the deploy_type_local branch of executionEnvironmentModeDecision, so
        // the two should change together.
        chatSessionType(conversation) == ChatSessionType.Agent &&
            !conversation.agentId.isNullOrBlank() &&
            conversation.agentDeployType == ConversationAgentDeployType.Local -> ChatExecutionEnvironmentBindingSource.LocalAgent

        else -> ChatExecutionEnvironmentBindingSource.None
    }
}

/**
 * Rules run top to bottom and the first match wins, so their order encodes priority. Example: a
 * Video conversation with memberCount 3 and subtype Local matches multi_user_fixed_cloud before
 * the subtype check, giving FixedCloud.
 */
internal fun ConversationSummary?.executionEnvironmentModeDecision(): ChatExecutionEnvironmentModeDecision {
    val conversation = this ?: return ChatExecutionEnvironmentModeDecision.missingConversation()
    // A null deploy type is recorded as "unknown" in the diagnostics, while the rules below still
    // see the real null.
    val deployType = conversation.agentDeployType?.name?.lowercase() ?: "unknown"
    return when {
        // Old sessions, and Code conversations below, are Hidden whatever their other fields hold,
        // because they are tested first.
        chatSessionType(conversation) == ChatSessionType.Old ->
            ChatExecutionEnvironmentModeDecision(
                mode = ChatExecutionEnvironmentMode.Hidden,
                agentDeployType = deployType,
                reason = "hidden_unsupported"
            )

        conversation.kind == ConversationKind.Code ->
            ChatExecutionEnvironmentModeDecision(
                mode = ChatExecutionEnvironmentMode.Hidden,
                agentDeployType = deployType,
                reason = "hidden_unsupported"
            )

        // Any member count other than exactly 1 pins multi-member video to the cloud.
        conversation.kind == ConversationKind.Video && conversation.memberCount != 1 ->
            ChatExecutionEnvironmentModeDecision(
                mode = ChatExecutionEnvironmentMode.FixedCloud,
                agentDeployType = deployType,
                reason = "multi_user_fixed_cloud"
            )

        conversation.kind == ConversationKind.Video ->
            ChatExecutionEnvironmentModeDecision(
                mode = ChatExecutionEnvironmentMode.Switchable,
                agentDeployType = deployType,
                reason = "remote_switchable"
            )

        conversation.sessionSubType == ConversationSessionSubType.Local ->
            ChatExecutionEnvironmentModeDecision(
                mode = ChatExecutionEnvironmentMode.FixedDevice,
                agentDeployType = deployType,
                reason = "session_sub_type_local"
            )

        // A single-member Project conversation skips this branch and reaches the final else,
        // becoming Switchable.
        chatSessionType(conversation) == ChatSessionType.Project && conversation.memberCount != 1 ->
            ChatExecutionEnvironmentModeDecision(
                mode = ChatExecutionEnvironmentMode.FixedCloud,
                agentDeployType = deployType,
                reason = "multi_user_fixed_cloud"
            )

        // A blank or null agentId fails this check, so a Local-deploy agent without an id falls
        // through to Switchable.
        chatSessionType(conversation) == ChatSessionType.Agent &&
            !conversation.agentId.isNullOrBlank() &&
            conversation.agentDeployType == ConversationAgentDeployType.Local ->
            ChatExecutionEnvironmentModeDecision(
                mode = ChatExecutionEnvironmentMode.FixedDevice,
                agentDeployType = deployType,
                reason = "deploy_type_local"
            )

        // This gives the same mode as the default, but with a distinct reason so diagnostics can
        // tell a missing deploy type apart.
        chatSessionType(conversation) == ChatSessionType.Agent &&
            !conversation.agentId.isNullOrBlank() &&
            conversation.agentDeployType == null ->
            ChatExecutionEnvironmentModeDecision(
                mode = ChatExecutionEnvironmentMode.Switchable,
                agentDeployType = deployType,
                reason = "deploy_type_missing"
            )

        else -> ChatExecutionEnvironmentModeDecision(
            mode = ChatExecutionEnvironmentMode.Switchable,
            agentDeployType = deployType,
            reason = "remote_switchable"
        )
    }
}

// Like runCatching, but lets coroutine cancellation propagate instead of wrapping it.
private inline fun <T> runCatchingPreservingCancellation(block: () -> T): Result<T> = try {
    // On the JVM, kotlinx.coroutines cancellation uses this same java.util.concurrent exception
    // type.
    Result.success(block())
} catch (cause: CancellationException) {
    // The exception is rethrown so a cancelled coroutine stops, instead of the cancellation
    // turning into a failure Result.
    throw cause
} catch (cause: Throwable) {
    // Every other Throwable, Errors included, becomes a failure value.
    Result.failure(cause)
}

/*
 * Immutable state for the agent profile screen. A single activeOperation field stands for
 * whichever profile action is in flight, and the busy flags below are derived from it. Because
 * each flag checks a different operation, or a different deploy type for Reconnect, at most one of
 * them is true at a time.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AgentModelConfig
import com.elroren.domain.device.AgentProfile
import com.elroren.domain.device.AgentProfileDeployType

/**
 * loading defaults to true, so a freshly built state shows loading before any profile arrives.
 */
data class AgentProfileStoreState(
    val loading: Boolean = true,
    val refreshing: Boolean = false,
    val profileFresh: Boolean = false,
    val errorMessage: String? = null,
    val loadError: Throwable? = null,
    val profile: AgentProfile? = null,
    val currentUserId: String = "",
    val modelConfig: AgentModelConfig? = null,
    val modelLoading: Boolean = false,
    val reconnectCommand: String? = null,
    val activeOperation: AgentProfileOperation? = null,
) {
    val avatarUpdating: Boolean get() = activeOperation == AgentProfileOperation.Avatar
    /**
     * A null profile counts as non-Local here, so a Reconnect with no profile loaded reads as
     * reconnecting.
     */
    val reconnecting: Boolean
        get() = activeOperation == AgentProfileOperation.Reconnect &&
            profile?.deployType != AgentProfileDeployType.Local
    /**
     * For a Local deploy type, the same Reconnect operation reads as loading the reconnect command
     * instead.
     */
    val reconnectCommandLoading: Boolean
        get() = activeOperation == AgentProfileOperation.Reconnect &&
            profile?.deployType == AgentProfileDeployType.Local
    val reconnectChecking: Boolean get() = activeOperation == AgentProfileOperation.ReconnectCheck
    val settingPermissionMode: Boolean get() = activeOperation == AgentProfileOperation.PermissionMode
    val modelSetting: Boolean get() = activeOperation == AgentProfileOperation.Model
    val deleteSubmitting: Boolean get() = activeOperation == AgentProfileOperation.Delete
    /**
     * A missing profile reads as not pinned.
     */
    val pinned: Boolean get() = profile?.conversationPinned == true
}

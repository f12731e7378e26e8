/*
 * Groups the repositories, runtime, feature flags, share contract, current-user fields, navigation
 * callbacks and route result broker into one value that can be passed as a unit.
 */
package com.elroren.launcher

import com.elroren.feature.chat.ChatSenderNavigationRequest
import com.elroren.feature.chat.ChatShareContract
import com.elroren.runtime.CozeRuntimeDepend

/**
 * As a data class, equals and copy() cover every property, including the function-typed callbacks,
 * which compare by instance identity rather than by behaviour.
 */
internal data class CozeProductionVideoRouteRenderContext(
    internal val repositories: CozeProductionRepositories,
    val runtime: CozeRuntimeDepend,
    val featureFlags: CozeFeatureFlagProvider,
    val shareContract: ChatShareContract,
    val globalUnreadBadgeText: String?,
    val onGlobalUnreadRefresh: () -> Unit,
    val currentUserId: String,
    val currentUserName: String,
    val currentUserAvatarUrl: String,
    val onSenderClick: (ChatSenderNavigationRequest) -> Unit,
    val routeResultBroker: CozeProductionRouteResultBroker,
    val navigate: (String) -> Unit,
    val onBack: () -> Unit,
    val isTopEntry: Boolean,
)

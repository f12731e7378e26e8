/*
 * Gathers into one immutable value what the production coding routes are given: repositories,
 * runtime, feature flags, the storage purchase controller, the share contract, the current user
 * and organization, unread badge state, and callbacks for navigation, back, refresh and read
 * events.
 */
package com.elroren.launcher

import com.elroren.feature.chat.ChatSenderNavigationRequest
import com.elroren.feature.chat.ChatShareContract
import com.elroren.feature.home.HomeViewModel
import com.elroren.runtime.CozeRuntimeDepend

/**
 * Being a data class, equality, hashCode and copy use every property. The function-typed callbacks
 * compare by reference, so two contexts built with new lambdas are unequal even when all other
 * values match. Only libraBindings and globalUnreadBadgeText may be null.
 */
internal data class CozeProductionCodingRouteRenderContext(
    val repositories: CozeProductionRepositories,
    val runtime: CozeRuntimeDepend,
    val featureFlags: CozeFeatureFlagProvider,
    val libraBindings: CozeLibraBindings?,
    val storageExpansionController: StorageExpansionPurchaseHostController,
    val projectShareContract: ChatShareContract,
    val globalUnreadBadgeText: String?,
    val onGlobalUnreadRefresh: () -> Unit,
    val onHomeConversationRead: (String) -> Unit,
    val currentUserId: String,
    val currentUserName: String,
    val currentUserAvatarUrl: String,
    val onSenderClick: (ChatSenderNavigationRequest) -> Unit,
    val globalUnreadCount: Int,
    val homeViewModel: HomeViewModel,
    val conversationRoutePersistence: ConversationRoutePersistence,
    val currentOrganizationId: String,
    val routeResultBroker: CozeProductionRouteResultBroker,
    val navigate: (String) -> Unit,
    val onOpenDownloadTransferPanel: () -> Unit,
    val onBack: () -> Unit,
)

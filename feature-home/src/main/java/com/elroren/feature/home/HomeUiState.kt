package com.elroren.feature.home

import com.elroren.domain.auth.UserInfo
import com.elroren.domain.commerce.ActivityReward
import com.elroren.domain.commerce.CreditBalanceSummary
import com.elroren.domain.commerce.SubscriptionSummary
import com.elroren.domain.conversation.Conversation
import com.elroren.domain.conversation.HomeConversationSnapshot
import com.elroren.domain.conversation.ProjectInvite

/** 首页 UI 状态聚合类。 */
data class HomeUiState(
    val conversations: List<Conversation> = emptyList(),
    val homeConversationSnapshot: HomeConversationSnapshot = HomeConversationSnapshot(),
    val projectInvites: List<ProjectInvite> = emptyList(),
    val projectInvitesLoading: Boolean = false,
    val isLoading: Boolean = true,
    val isInitialLoading: Boolean = true,
    val isRefreshing: Boolean = false,
    val isLoadingMore: Boolean = false,
    val errorMessage: String? = null,
    val loadError: Throwable? = null,
    val transientError: HomeTransientError? = null,
    val projectAgents: List<Conversation> = emptyList(),
    val projectAgentsLoading: Boolean = false,
    val projectAgentsError: String? = null,
    val projectCreating: Boolean = false,
    val projectCreateError: String? = null,
    val operatingConversationIds: Set<String> = emptySet(),
    val operatingEntryKeys: Set<HomeConversationOperationKey> = emptySet(),
    val expandedWorkspaceIds: Set<String> = emptySet(),
    val showAllWorkspaceIds: Set<String> = emptySet(),
    val operatingInviteOperations: Map<String, ProjectInviteOperation> = emptyMap(),
    val userInfo: UserInfo? = null,
    val creditBalance: CreditBalanceSummary? = null,
    val subscriptionSummary: SubscriptionSummary? = null,
    val unreadNoticeCount: Int? = null,
    val activityReward: ActivityReward? = null,
    val rewardPopupVisible: Boolean = false,
    val rewardEntranceStatus: HomeRewardEntranceStatus = HomeRewardEntranceStatus.Idle,
    val showAgentWorld: Boolean = false,
)

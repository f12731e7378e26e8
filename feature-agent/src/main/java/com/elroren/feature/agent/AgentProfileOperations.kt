/*
 * Decides what the agent profile screen may do and what text it shows. The policy comes from
 * policyFor with the current user id, and allows maps each mutation to its policy flag.
 * runAgentProfileMutation uses that check to gate a suspend block. The other helpers pick
 * messages, actions and delete effects by deploy type, quota status or mutation. A null profile
 * yields null or false rather than throwing.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AgentProfile
import com.elroren.domain.device.AgentProfileDeployType
import com.elroren.domain.device.AgentProfilePolicy
import com.elroren.domain.device.isThirdPartyAgentFramework
import com.elroren.domain.device.policyFor

private val CozeAgentDeleteEffects = listOf(
    "当前 Agent 正在进行的所有对话、后台任务、日程都会终止",
    "Agent 将无法通过任何方式进行对话，包括三方渠道的连接",
    "Agent 对话中的消息历史、文件、日历、邮箱将同步删除",
    "Agent 将退出所有已加入的项目，项目文件不受影响"
)

private val CloudThirdPartyAgentDeleteEffects = listOf(
    "当前 Agent 正在进行的所有对话都会终止",
    "Agent 将无法通过任何方式进行对话",
    "Agent 对话中的消息历史、文件、技能将同步删除",
    "Agent 将退出所有已加入的项目，项目文件不受影响"
)

private val LocalAgentDeleteEffects = listOf(
    "当前 Agent 正在进行的所有对话都会终止",
    "Agent 将无法通过任何方式进行对话",
    "Agent 将退出所有已加入的项目，项目文件不受影响",
    "Agent 对应的本地运行实例和文件数据不受影响"
)

/**
 * The when has no else and covers every mutation, so adding a mutation forces a matching policy
 * flag here.
 */
fun AgentProfilePolicy.allows(mutation: AgentProfileMutation): Boolean = when (mutation) {
    AgentProfileMutation.EditProfile -> canEditProfile
    AgentProfileMutation.UpdateAvatar -> canUpdateAvatar
    AgentProfileMutation.OpenResources -> canOpenResources
    AgentProfileMutation.PinConversation -> canPinConversation
    AgentProfileMutation.SetPermissionMode -> canSetPermissionMode
    AgentProfileMutation.SelectModel -> canSelectModel
    AgentProfileMutation.Disconnect -> canDisconnect
    AgentProfileMutation.Reconnect -> canReconnect
    AgentProfileMutation.Reset -> canReset
    AgentProfileMutation.Report -> canReport
    AgentProfileMutation.Delete -> canDelete
}

/**
 * Every gate must pass, and a true triggered flag, a null profile or a policy without canReconnect
 * gives false. For example, all flags favourable with canReconnect true gives true, and flipping
 * any single one gives false.
 */
fun shouldAutoReconnectAgent(
    autoReconnect: Boolean,
    loading: Boolean,
    refreshing: Boolean,
    profileFresh: Boolean,
    triggered: Boolean,
    profile: AgentProfile?,
    currentUserId: String
): Boolean = autoReconnect &&
        !loading &&
        !refreshing &&
        profileFresh &&
        !triggered &&
        profile?.let { profile.policyFor(currentUserId).canReconnect } == true

/**
 * A stale profile (profileFresh false) is judged as a preview, and projectId is replaced by the
 * route's project before the policy is built. Only the copy changes, not the passed profile.
 */
fun agentProfileEffectivePolicy(
    profile: AgentProfile?,
    routeProjectId: String,
    profileFresh: Boolean,
    currentUserId: String
): AgentProfilePolicy? = profile?.copy(
    projectId = routeProjectId,
    isPreview = profile.isPreview || !profileFresh
)?.policyFor(currentUserId)

fun agentProfileReconnectFailureMessage(deployType: AgentProfileDeployType): String =
    if (deployType == AgentProfileDeployType.Local) "获取重连命令失败" else "重新连接失败"

/**
 * Local deploys never get a quota message. Otherwise only the exact statuses "exceeded" and
 * "forbidden" produce text, and null or any other status gives null.
 */
fun agentProfileQuotaIssueMessage(
    deployType: AgentProfileDeployType,
    quotaStatus: String?
): String? = when {
    deployType == AgentProfileDeployType.Local -> null
    quotaStatus == "exceeded" -> "积分不足，当前 Agent 无法响应。"
    quotaStatus == "forbidden" -> "套餐已过期，当前 Agent 无法响应。"
    else -> null
}

/**
 * The list holds both actions only for an owner on a non-enterprise account and is empty
 * otherwise.
 */
fun agentProfileQuotaActions(
    isOwner: Boolean,
    isEnterpriseAccount: Boolean
): List<AgentProfileStatusActionPresentation> = if (agentProfileQuotaActionVisible(isOwner, isEnterpriseAccount)) {
    listOf(
        AgentProfileStatusActionPresentation("购买积分", AgentProfileStatusAction.BuyPoints),
        AgentProfileStatusActionPresentation("升级套餐", AgentProfileStatusAction.UpgradeSubscription)
    )
} else {
    emptyList()
}

/**
 * When the profile is null or the mutation is denied, block is skipped and the result is null. A
 * null result can also come from block itself.
 */
suspend fun <T> runAgentProfileMutation(
    profile: AgentProfile?,
    currentUserId: String,
    mutation: AgentProfileMutation,
    block: suspend AgentProfile.() -> T
): T? = profile
    ?.takeIf { candidate -> candidate.policyFor(currentUserId).allows(mutation) }
    ?.run { block() }

/**
 * The match is exact and case-sensitive with no trimming, so stray whitespace fails it.
 */
fun isAgentDeleteConfirmationMatch(agentName: String, confirmation: String): Boolean =
    confirmation == agentName

/**
 * Local is checked first. Cloud with a third-party framework gets its own list, and every other
 * deploy falls to the default list.
 */
fun AgentProfile.agentDeleteEffects(): List<String> = when {
    deployType == AgentProfileDeployType.Local -> LocalAgentDeleteEffects
    deployType == AgentProfileDeployType.Cloud && isThirdPartyAgentFramework(framework) -> CloudThirdPartyAgentDeleteEffects
    else -> CozeAgentDeleteEffects
}

val AgentProfileDangerousOperation.mutation: AgentProfileMutation
    get() = when (this) {
        is AgentProfileDangerousOperation.Disconnect -> AgentProfileMutation.Disconnect
        is AgentProfileDangerousOperation.Reset -> AgentProfileMutation.Reset
    }

/**
 * Only Disconnect and Reset have their own text, and all other mutations share one generic
 * message.
 */
fun agentProfileConfirmFailureMessage(mutation: AgentProfileMutation): String = when (mutation) {
    AgentProfileMutation.Disconnect -> "断开连接失败"
    AgentProfileMutation.Reset -> "恢复初始设置失败"
    else -> "操作失败"
}

fun agentProfileDeleteFailureMessage(): String = "删除 Agent 失败"

fun agentProfileQuotaActionVisible(
    isOwner: Boolean,
    isEnterpriseAccount: Boolean
): Boolean = isOwner && !isEnterpriseAccount

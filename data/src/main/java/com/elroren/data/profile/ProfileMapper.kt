/*
 * Converts network models and enterprise state into domain models and commerce account contexts.
 * ProfileMapper replaces missing strings with empty strings or display labels, parses numeric
 * strings leniently and derives account and edition labels. Top-level EnterpriseState extensions
 * pick the accountId, enterpriseId and organization flag for commerce calls, with separate rules
 * for general, benefit and usage contexts. Pending or removed account contexts throw instead of
 * producing a context.
 */
package com.elroren.data.profile

import com.elroren.api.BamValue
import com.elroren.api.coze_space.UserCozeSpaceUserInfo
import com.elroren.api.coze_space.UserUserJobInfo
import com.elroren.api.playground_api.PlaygroundGetNoticeListData
import com.elroren.api.playground_api.PlaygroundNotice
import com.elroren.api.playground_api.PlaygroundReadStatus
import com.elroren.domain.auth.AuthAccount
import com.elroren.domain.auth.AuthUserType
import com.elroren.domain.auth.EnterpriseAccountState
import com.elroren.domain.auth.UserInfo
import com.elroren.domain.auth.UserJobOption
import com.elroren.domain.enterprise.EnterpriseAccountSelection
import com.elroren.domain.enterprise.EnterpriseState
import com.elroren.domain.notification.InsiteNotification
import com.elroren.domain.notification.InsiteNotificationPage
import com.elroren.data.commerce.CommerceAccountContext
import com.elroren.domain.enterprise.EnterpriseAccountContext
import com.elroren.domain.enterprise.accountContext

class ProfileMapper {
    /**
     * accountId falls back to userId when it is empty or whitespace, for example accountId "  "
     * with userId "42" gives "42". A blank name falls back to a fixed default label, and the
     * result is always marked current.
     */
    fun mapCurrentAccount(
        userInfo: UserInfo,
        maskedPhone: String,
    ): AuthAccount = AuthAccount(
        accountId = userInfo.accountId.ifBlank { userInfo.userId },
        displayName = userInfo.name.ifBlank { "Coze 用户" },
        avatarUrl = userInfo.avatarUrl,
        maskedPhone = maskedPhone,
        current = true,
    )

    /**
     * Overwrites jobName, accountType, userRole, accountId and activeTime from the Coze Space data
     * and keeps every other field of userInfo. With null cozeSpaceUserInfo, jobName and accountId
     * become empty, accountType and activeTime null and userRole Unknown, so the incoming
     * accountId is replaced rather than kept.
     */
    fun enrichUserInfo(
        userInfo: UserInfo,
        cozeSpaceUserInfo: UserCozeSpaceUserInfo?,
    ): UserInfo {
        val volcanoUserInfo = cozeSpaceUserInfo?.volcanoUserInfo
        return userInfo.copy(
            jobName = cozeSpaceUserInfo?.jobInfo?.jobName.orEmpty(),
            accountType = volcanoUserInfo?.userType?.wireValue.toCozeSpaceInt(),
            userRole = volcanoUserInfo?.userType.toDomainUserType(),
            accountId = volcanoUserInfo?.accountId.orEmpty(),
            activeTime = cozeSpaceUserInfo?.activeTime,
        )
    }

    /**
     * Returns null when either the id or the name is null, empty or whitespace, so incomplete jobs
     * can be filtered out.
     */
    fun mapUserJobOption(job: UserUserJobInfo): UserJobOption? {
        val id = job.jobId.orEmpty()
        val name = job.jobName.orEmpty()
        return if (id.isBlank() || name.isBlank()) null else UserJobOption(jobId = id, jobName = name)
    }

    fun mapEnterpriseAccountState(state: EnterpriseState): EnterpriseAccountState {
        val selectedOrganization = (state.accountSelection as? EnterpriseAccountSelection.Organization)
            ?.organization
        val isSelectedPersonal = state.accountSelection is EnterpriseAccountSelection.Personal
        // Personal shows a fixed personal label and an organization shows its name, or empty if
        // the name is null. Pending and removed selections show an empty label.
        val accountTypeText = when (state.accountSelection) {
            EnterpriseAccountSelection.Personal -> "个人版"
            is EnterpriseAccountSelection.Organization -> selectedOrganization?.organizationName.orEmpty()
            EnterpriseAccountSelection.PendingOrganization,
            is EnterpriseAccountSelection.Removed,
            -> ""
        }
        // The team flag wins first. Otherwise the enterprise label appears when an organization is
        // selected or enterpriseInfo exists, even if isEnterprise is false. For example,
        // isCozeTeam false with an Organization selected and no enterpriseInfo gives the
        // enterprise label.
        val enterpriseTypeText = when {
            state.isCozeTeam -> "团队版"
            selectedOrganization != null || state.enterpriseInfo != null -> "企业版"
            else -> ""
        }
        // Organization IDs and the organization icon are empty unless an organization is selected.
        // isPersonal reflects the selection, while isEnterprise is copied straight from state.
        return EnterpriseAccountState(
            generation = state.generation,
            hasPersonalAccount = state.hasPersonalAccount,
            isPersonal = isSelectedPersonal,
            isEnterprise = state.isEnterprise,
            isAdmin = state.isAdmin,
            displayName = accountTypeText,
            editionName = enterpriseTypeText,
            enterpriseId = selectedOrganization?.enterpriseId.orEmpty(),
            organizationId = selectedOrganization?.organizationId.orEmpty(),
            enterpriseIconUrl = state.enterpriseInfo?.iconUri.orEmpty(),
            userIconUrl = state.personalAccountInfo?.avatarUrl.orEmpty(),
            organizationIconUrl = selectedOrganization?.organizationIconUrl.orEmpty(),
            organizationCount = state.organizationCount,
        )
    }

    /**
     * Null data yields an empty page with cursor "0" and hasMore false, and a null hasMore also
     * counts as false.
     */
    fun mapInsiteNotificationPage(data: PlaygroundGetNoticeListData?): InsiteNotificationPage = InsiteNotificationPage(
            notices = data?.noticeList.orEmpty().map(::mapInsiteNotification),
            nextCursor = data?.nextCursor ?: "0",
            hasMore = data?.hasMore == true,
        )

    /**
     * createTime arrives as a string; a missing or non-numeric value becomes 0. Only an explicit
     * Unread status counts as unread, so a null status is treated as read.
     */
    private fun mapInsiteNotification(notice: PlaygroundNotice): InsiteNotification = InsiteNotification(
            id = notice.id.orEmpty(),
            content = notice.content.orEmpty(),
            senderName = notice.sender?.senderName.orEmpty(),
            senderIconUrl = notice.sender?.senderIconUrl.orEmpty(),
            jumpLink = notice.jumpLink.orEmpty(),
            createTimeMillis = notice.createTime?.toLongOrNull() ?: 0L,
            isUnread = notice.readStatus == PlaygroundReadStatus.Unread,
        )

    private fun BamValue?.toCozeSpaceInt(): Int? = when (this) {
            is BamValue.NumberValue -> value.toInt()
            is BamValue.StringValue -> value.toIntOrNull()
            else -> null
        }

    /**
     * A null type maps to Unknown; since the when has no else branch, a new enum constant would
     * have to be handled here.
     */
    private fun com.elroren.api.coze_space.UserVolcanoUserType?.toDomainUserType(): AuthUserType = when (this) {
            com.elroren.api.coze_space.UserVolcanoUserType.RootUser -> AuthUserType.Root
            com.elroren.api.coze_space.UserVolcanoUserType.BasicUser -> AuthUserType.Basic
            null -> AuthUserType.Unknown
        }
}

/**
 * 将企业账号上下文映射为交易层账号上下文。
 */
fun EnterpriseAccountContext.toCommerceAccountContext(): CommerceAccountContext = when (this) {
    is EnterpriseAccountContext.Personal -> CommerceAccountContext(
        accountId = accountId,
    )

    is EnterpriseAccountContext.Organization -> CommerceAccountContext(
        accountId = accountId,
        isOrganization = true,
        enterpriseId = enterpriseId,
        isAdmin = isAdmin,
    )

    is EnterpriseAccountContext.Pending -> error("Enterprise account context is pending")
    is EnterpriseAccountContext.Removed -> error("Enterprise account context was removed")
}

/**
 * 使用企业状态和个人账号 ID 生成交易层账号上下文。
 */
fun EnterpriseState.toCommerceAccountContext(personalAccountId: String): CommerceAccountContext =
    accountContext(personalAccountId).toCommerceAccountContext()

/**
 * 为权益生成账号上下文。
 */
fun EnterpriseState.toBenefitCommerceAccountContext(personalUserId: String): CommerceAccountContext = if (isEnterprise) {
    // The enterprise branch uses the current organization's ID as accountId, which is empty when
    // there is no current organization.
    CommerceAccountContext(
        accountId = currentOrg?.organizationId.orEmpty(),
        isOrganization = true,
        enterpriseId = enterpriseInfo?.enterpriseId.orEmpty(),
        isAdmin = isAdmin,
    )
} else {
    // Personal benefit contexts still carry the enterprise ID when enterpriseInfo exists, while
    // isOrganization and isAdmin keep the constructor's defaults.
    CommerceAccountContext(
        accountId = personalUserId,
        enterpriseId = enterpriseInfo?.enterpriseId.orEmpty(),
    )
}

/**
 * 为用量生成账号上下文，企业 ID 为空白时使用当前组织的企业 ID 兜底。
 */
fun EnterpriseState.toUsageCommerceAccountContext(personalUserId: String): CommerceAccountContext {
    val org = currentOrg
    // This branches on whether a current organization exists, not on isEnterprise; without one,
    // only the personal user ID is set.
    return if (org == null) {
        CommerceAccountContext(accountId = personalUserId)
    } else {
        CommerceAccountContext(
            accountId = org.organizationId,
            isOrganization = true,
            enterpriseId = enterpriseInfo?.enterpriseId.takeIf { !it.isNullOrBlank() } ?: org.enterpriseId,
            isAdmin = isAdmin,
        )
    }
}

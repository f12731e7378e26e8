/*
 * Derives the optional collaboration banner for a project owner from plan expiry, member count and
 * the benefit's quota strategy. The checks run in a fixed priority: an expired plan that exceeds
 * its quota first, then disabled collaboration, then a reached quota. Each banner carries an
 * upgrade request built with its own reason key, the relevant quota, the caller's position and the
 * collaboration config. Any other combination returns null.
 */
@file:JvmName("ProjectCollaborationBannerKt")

package com.elroren.feature.settings

import com.elroren.domain.commerce.ProjectCollaborationBenefit
import com.elroren.domain.commerce.ProjectCollaborationQuotaStrategy
import com.elroren.domain.settings.UpgradeDialogCollaborationConfig

/**
 * Pure project-collaboration banner derivation.
 *
 * No banner is shown for non-owners, when upgrading is not possible, or when `benefit` is null,
 * so no quota is invented for an unknown benefit.
 */
fun projectCollaborationBanner(
    isOwner: Boolean,
    isPlanExpired: Boolean,
    memberCount: Int,
    benefit: ProjectCollaborationBenefit?,
    canUpgrade: Boolean,
    position: String = "project_settings",
    collaborationConfig: UpgradeDialogCollaborationConfig = UpgradeDialogCollaborationConfig(),
): ProjectCollaborationBanner? {
    if (!isOwner || !canUpgrade || benefit == null) {
        return null
    }

    val quota = benefit.quota
    return when {
        // An expired plan only wins when the project really exceeds the quota. With quota 3, four
        // members give PlanExpired, while three members fall through to QuotaReached.
        isPlanExpired && quota != null && memberCount > 1 && memberCount > quota -> ProjectCollaborationBanner(
            kind = ProjectCollaborationBannerKind.PlanExpired,
            text = "套餐失效，续费后继续添加协作者",
            actionText = "续费",
            upgradeRequest = projectCollaborationUpgradeRequest("members_collaboration_expired", quota, position, collaborationConfig = collaborationConfig),
        )
        // Forbidden disables collaboration whatever the quota is. For ByQuota, a null quota counts
        // as 0, so the banner and its request both use 0.
        benefit.strategy == ProjectCollaborationQuotaStrategy.Forbidden ||
            (benefit.strategy == ProjectCollaborationQuotaStrategy.ByQuota && (quota ?: 0) <= 0) -> ProjectCollaborationBanner(
            kind = ProjectCollaborationBannerKind.CollaborationDisabled,
            text = "升级套餐可添加协作者",
            actionText = "升级",
            upgradeRequest = projectCollaborationUpgradeRequest("members_collaboration_limit", quota ?: 0, position, collaborationConfig = collaborationConfig),
        )
        // Reaching the quota exactly already triggers the banner. A null quota under any other
        // strategy yields no banner.
        quota != null && memberCount >= quota -> ProjectCollaborationBanner(
            kind = ProjectCollaborationBannerKind.QuotaReached,
            text = "协作者数量已达上限，升级添加更多",
            actionText = "扩容",
            upgradeRequest = projectCollaborationUpgradeRequest("members_collaboration_quota", quota, position, collaborationConfig = collaborationConfig),
        )
        else -> null
    }
}

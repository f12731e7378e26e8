package com.elroren.feature.settings

import com.elroren.domain.commerce.UpgradeDialogRequest

/** Precomputed project-collaboration banner state for a settings-like surface. */
data class ProjectCollaborationBanner(
    val kind: ProjectCollaborationBannerKind,
    val text: String,
    val actionText: String,
    val upgradeRequest: UpgradeDialogRequest,
)

package com.elroren.feature.settings

/** The banner rendered when owner-only project collaboration state needs a user action. */
enum class ProjectCollaborationBannerKind {
    /**
     * Order matches the branch order in projectCollaborationBanner.
     */
    PlanExpired,
    CollaborationDisabled,
    QuotaReached,
}

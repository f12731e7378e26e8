/*
 * Names each state the invite landing page can show, from Loading to Error.
 */
package com.elroren.feature.device

/** 项目邀请落地页状态。 */
enum class ProjectInviteLandingState {
    Loading,
    Ready,
    Applying,
    Applied,
    Member,
    Expired,
    OrganizationMismatch,
    UnsupportedMainSite,
    Error,
}

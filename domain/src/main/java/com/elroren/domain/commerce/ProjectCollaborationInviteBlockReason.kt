/*
 * Why an invite is blocked; PlanExpired arises only when over quota.
 */
package com.elroren.domain.commerce

enum class ProjectCollaborationInviteBlockReason {
    PlanExpired,
    CollaborationUnavailable,
    QuotaExceeded,
}

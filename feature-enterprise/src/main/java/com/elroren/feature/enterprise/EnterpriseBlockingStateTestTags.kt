/*
 * Fixed tag strings for finding each part of the gate dialog in UI tests. Changing a value breaks
 * every lookup that still uses the old string.
 */
package com.elroren.feature.enterprise

object EnterpriseBlockingStateTestTags {
    const val Dialog = "enterprise-gate-dialog"
    const val IdentityCard = "enterprise-gate-identity-card"
    const val Avatar = "enterprise-gate-avatar"
    const val AvatarFallback = "enterprise-gate-avatar-fallback"
    const val EnterpriseName = "enterprise-gate-enterprise-name"
    const val Description = "enterprise-gate-description"
    const val PrimaryAction = "enterprise-gate-primary-action"
    const val SecondaryAction = "enterprise-gate-secondary-action"
}

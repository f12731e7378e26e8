/*
 * Gives stable string tags for the dialog's loader, texts, organization card, avatar, error, retry
 * and action buttons, so tests can find each element by a fixed name.
 */
package com.elroren.feature.settings

internal object TeamSubscriptionCreationDialogTestTags {
    /**
     * Each value is a const, so it is fixed at compile time. Every value carries the same prefix
     * and is distinct. Renaming one breaks any lookup that uses the old string.
     */
    const val Dialog = "team-subscription-creation-dialog"
    const val Loader = "team-subscription-creation-loader"
    const val Title = "team-subscription-creation-title"
    const val Description = "team-subscription-creation-description"
    const val OrganizationCard = "team-subscription-creation-organization-card"
    const val Avatar = "team-subscription-creation-avatar"
    const val AvatarFallback = "team-subscription-creation-avatar-fallback"
    const val OrganizationName = "team-subscription-creation-organization-name"
    const val SelectionError = "team-subscription-creation-selection-error"
    const val Retry = "team-subscription-creation-retry"
    const val KeepCurrentVersion = "team-subscription-creation-keep-current-version"
    const val RemindLater = "team-subscription-creation-remind-later"
    const val SwitchToTeam = "team-subscription-creation-switch-to-team"
}

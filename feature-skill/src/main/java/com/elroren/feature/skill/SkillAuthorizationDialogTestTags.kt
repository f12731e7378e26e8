/*
 * Holds the fixed test tag strings for the skill authorization dialog's nodes, plus builders that
 * append a variable key or an OAuth row index so each repeated row gets a distinct tag.
 */
package com.elroren.feature.skill

internal object SkillAuthorizationDialogTestTags {

    const val Root = "skill-authorization-dialog-root"

    const val Title = "skill-authorization-dialog-title"

    const val Subtitle = "skill-authorization-dialog-subtitle"

    const val SkillIcon = "skill-authorization-dialog-skill-icon"

    const val PaidTag = "skill-authorization-dialog-paid-tag"

    const val Description = "skill-authorization-dialog-description"

    const val Body = "skill-authorization-dialog-body"

    const val Refresh = "skill-authorization-dialog-refresh"

    const val EmptyState = "skill-authorization-dialog-empty-state"

    const val Footer = "skill-authorization-dialog-footer"

    const val Confirm = "skill-authorization-dialog-confirm"

    /**
     * The key goes in unchanged, so two variables sharing a key share a tag; key "token" gives
     * skill-authorization-dialog-variable-row-token.
     */
    fun variableRow(key: String): String = "skill-authorization-dialog-variable-row-$key"

    fun variableLabel(key: String): String = "skill-authorization-dialog-variable-label-$key"

    fun variableInput(key: String): String = "skill-authorization-dialog-variable-input-$key"

    fun variableError(key: String): String = "skill-authorization-dialog-variable-error-$key"

    /**
     * OAuth rows are told apart by position, not key; index 0 gives
     * skill-authorization-dialog-oauth-row-0.
     */
    fun oauthRow(index: Int): String = "skill-authorization-dialog-oauth-row-$index"

    fun oauthStatus(index: Int): String = "skill-authorization-dialog-oauth-status-$index"

}

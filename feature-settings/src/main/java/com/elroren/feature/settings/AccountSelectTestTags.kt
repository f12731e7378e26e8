/*
 * Fixed tag strings let UI tests find the account-selection screen and each of its states. The
 * per-account functions append the account id to a field prefix, so row("42") yields
 * "settings-account-select-row-42".
 */
package com.elroren.feature.settings

object AccountSelectTestTags {
    const val Root = "settings-account-select-root"
    const val Description = "settings-account-select-description"
    const val Loading = "settings-account-select-loading"
    const val LoadFailure = "settings-account-select-load-failure"
    const val Empty = "settings-account-select-empty"
    const val List = "settings-account-select-list"
    const val SwitchError = "settings-account-select-switch-error"

    /**
     * Tags for different rows differ only by account id, so they are distinct as long as the ids
     * in the list are distinct.
     */
    fun row(accountId: String): String = "settings-account-select-row-$accountId"
    fun avatar(accountId: String): String = "settings-account-select-avatar-$accountId"
    fun displayName(accountId: String): String = "settings-account-select-display-name-$accountId"
    fun userName(accountId: String): String = "settings-account-select-user-name-$accountId"
    fun subscriptionLabel(accountId: String): String =
        "settings-account-select-subscription-label-$accountId"
    fun maskedPhone(accountId: String): String = "settings-account-select-masked-phone-$accountId"
    fun volcanoAccount(accountId: String): String = "settings-account-select-volcano-account-$accountId"
    fun action(accountId: String): String = "settings-account-select-action-$accountId"
}

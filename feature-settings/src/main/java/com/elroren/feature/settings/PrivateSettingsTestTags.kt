/*
 * Gives the privacy screen stable test tags: one fixed root tag and one tag per row, derived from
 * its action.
 */
package com.elroren.feature.settings

internal object PrivateSettingsTestTags {
    const val Root = "private-settings-root"

    /**
     * Adds an action-specific slug to a fixed prefix, so UserAgreement gives
     * "private-settings-item-user-agreement". Slugs must stay distinct for the tags to be unique.
     */
    fun item(action: PrivateSettingsAction): String =
        "private-settings-item-${
            when (action) {
                PrivateSettingsAction.CozePrivacyPolicy -> "coze-privacy-policy"
                PrivateSettingsAction.VolcanoPrivacyPolicy -> "volcano-privacy-policy"
                PrivateSettingsAction.UserAgreement -> "user-agreement"
                PrivateSettingsAction.AppPermission -> "app-permission"
                PrivateSettingsAction.InfoCollection -> "info-collection"
                PrivateSettingsAction.ThirdPartyInfoShare -> "third-party-info-share"
            }
        }"
}

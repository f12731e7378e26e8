/*
 * Lists every row of the privacy screen, and each constant needs a branch in the web-target lookup
 * and in the test-tag mapping.
 */
package com.elroren.feature.settings

internal enum class PrivateSettingsAction {
    CozePrivacyPolicy,
    VolcanoPrivacyPolicy,
    UserAgreement,
    AppPermission,
    InfoCollection,
    ThirdPartyInfoShare,
}

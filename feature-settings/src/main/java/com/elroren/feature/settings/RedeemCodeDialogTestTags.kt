/*
 * Holds the test tag strings that UI tests use to find the redeem dialog's panel, message and
 * footer.
 */
package com.elroren.feature.settings

internal object RedeemCodeDialogTestTags {
    const val Panel = "settings_redeem_dialog_panel"
    const val Message = "settings_redeem_dialog_message"
    const val Footer = "settings_redeem_dialog_footer"
}

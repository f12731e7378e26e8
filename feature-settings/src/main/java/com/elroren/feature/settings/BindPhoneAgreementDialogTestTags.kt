/*
 * Constant tag strings naming the agreement dialog and its agree and disagree controls.
 */
package com.elroren.feature.settings

object BindPhoneAgreementDialogTestTags {
    const val Dialog = "bind-phone-agreement-dialog"
    const val Agree = "bind-phone-agreement-agree"
    const val Disagree = "bind-phone-agreement-disagree"
}

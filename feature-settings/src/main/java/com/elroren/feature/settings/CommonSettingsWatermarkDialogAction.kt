/*
 * Enumerates three dialog outcomes: confirm, open the agreement, or dismiss.
 */
package com.elroren.feature.settings

enum class CommonSettingsWatermarkDialogAction {
    Confirm,
    OpenAgreement,
    Dismiss,
}

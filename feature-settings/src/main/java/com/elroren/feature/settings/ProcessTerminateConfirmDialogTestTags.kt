/*
 * Tags that let UI tests find the terminate-confirmation dialog's root, title, message, and cancel
 * and confirm buttons.
 */
package com.elroren.feature.settings

object ProcessTerminateConfirmDialogTestTags {
    const val Root: String = "process-terminate-confirm-dialog-root"
    const val Cancel: String = "process-terminate-confirm-dialog-cancel"
    const val Confirm: String = "process-terminate-confirm-dialog-confirm"
    const val Title: String = "process-terminate-confirm-dialog-title"
    const val Message: String = "process-terminate-confirm-dialog-message"
}

/*
 * Holds the fixed test tags for the activation confirmation dialog's root, title, message and both
 * buttons, so UI tests can find each node.
 */
package com.elroren.feature.skill

object SkillActivationConfirmationDialogTestTags {
    const val Root = "skill-activation-confirmation-dialog-root"
    const val Title = "skill-activation-confirmation-dialog-title"
    const val Message = "skill-activation-confirmation-dialog-message"
    const val Cancel = "skill-activation-confirmation-dialog-cancel"
    const val Confirm = "skill-activation-confirmation-dialog-confirm"
}

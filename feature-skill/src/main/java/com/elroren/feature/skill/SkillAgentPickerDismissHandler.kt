/*
 * Turns onDismiss into a picker-result callback that dismisses only when the result asks for it.
 */
package com.elroren.feature.skill

private fun skillAgentPickerDismissHandler(
    onDismiss: () -> Unit,
): (SkillAgentPickerActionResult) -> Unit =
    { result: SkillAgentPickerActionResult ->
        if (result.dismissPicker) {
            onDismiss()
        }
    }

/*
 * Wraps the copy helper as a string callback, binding the reporter and clipboard so screens copy a
 * value with one call.
 */
package com.elroren.feature.coding

import androidx.compose.ui.platform.ClipboardManager

internal class CopyDeployDetailAction(
    private val technicalReporter: CodingProjectTechnicalReporter,
    private val clipboardManager: ClipboardManager
) : (String) -> Unit {
    override fun invoke(value: String) {
        copy(technicalReporter, clipboardManager, value)
    }
}

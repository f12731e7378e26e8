/*
 * Collects a Boolean flow: each true value force-clears focus and hides the soft keyboard when a
 * controller exists, and false values do nothing.
 */
package com.elroren.feature.skill

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

import kotlinx.coroutines.flow.FlowCollector

internal class SkillSearchFocusCollector constructor(
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            focusManager.clearFocus(force = true)
            keyboardController?.hide()
        }
    }
}

/*
 * Shows the add button's text for one extension kind, using the title from
 * getAgentExtensionAddTitle.
 */
package com.elroren.feature.extension

import androidx.compose.runtime.Composable
import com.elroren.domain.extension.ExtensionKind
import com.elroren.ui.components.button.CozeButtonText

private class AgentExtensionAddButtonText(
    private val kind: ExtensionKind,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        CozeButtonText(text = getAgentExtensionAddTitle(kind))
    }
}

/**
 * Creates a new function object on each call and invokes it at once, so the text is emitted in the
 * caller's composition.
 */
@Composable
internal fun AgentExtensionAddButtonLabel(kind: ExtensionKind) = AgentExtensionAddButtonText(kind)()

/*
 * Applies accessibility semantics to an agent entry. It marks the entry as a button and sets a
 * content description that puts the agent's name after a fixed prefix.
 */
package com.elroren.feature.extension

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import com.elroren.domain.extension.ExtensionAgent

internal class ExtensionAgentUseSemantics(
    val agent: ExtensionAgent,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.role = Role.Button
        semantics.contentDescription = "使用 Agent ${agent.name}"
    }
}

/*
 * Tracks the template directory name for a new agent, mirroring the agent name until the user
 * edits it, after which edits stick.
 */
package com.elroren.feature.agent

import androidx.compose.runtime.mutableStateOf
import com.elroren.domain.file.DriveCreationBinding

class NewAgentWorkDirectoryState {
    private val templateDirectoryNameState = mutableStateOf("")
    private var templateDirectoryTouched = false

    fun syncTemplateDirectoryName(agentName: String) {
        if (!templateDirectoryTouched) templateDirectoryNameState.value = agentName
    }

    fun updateTemplateDirectoryName(name: String) {
        templateDirectoryTouched = true
        templateDirectoryNameState.value = name
    }

    fun templateBinding(agentName: String): DriveCreationBinding {
        // A blank or whitespace-only name, such as "  ", falls back to the trimmed agent name.
        val name = templateDirectoryName.trim().ifBlank { agentName.trim() }
        return DriveCreationBinding(displayName = name)
    }

    val templateDirectoryName: String get() = templateDirectoryNameState.value
}

package com.elroren.feature.coding

import com.elroren.inputarea.ChatSkillsHubPlugin
import com.elroren.inputarea.InputAreaModel

// Opens the skills hub for the given input area model.
private class CodingWelcomeScreenOpenHubAction(
    private val welcomeSkillsHubPlugin: ChatSkillsHubPlugin,
    private val model: InputAreaModel,
) {
    /**
     * As a suspend operator, this can only be called from a coroutine. The model is fixed at
     * construction.
     */
    suspend operator fun invoke() {
        welcomeSkillsHubPlugin.open(model)
    }
}

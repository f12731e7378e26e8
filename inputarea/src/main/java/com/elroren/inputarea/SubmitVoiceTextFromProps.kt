/*
 * Passes the given voice text straight to the input area model's submitVoiceText.
 */
package com.elroren.inputarea

internal suspend fun submitVoiceTextFromProps(inputArea: InputAreaModel, value: String) {
    inputArea.submitVoiceText(value)
}

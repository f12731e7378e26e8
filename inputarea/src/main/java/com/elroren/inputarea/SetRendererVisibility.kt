package com.elroren.inputarea

/**
 * Shows the built-in input frame and hides the press-to-speak input frame.
 */
internal suspend fun setRendererVisibility(inputArea: InputAreaModel) {
    // Both renderer keys change in one dispatch rather than two separate actions.
    inputArea.dispatch(
        InputAreaAction.SetRendererVisibility(
            mapOf(
                "builtin.input-frame" to true,
                "voice.press-to-speak-input-frame" to false
            )
        )
    )
}

/*
 * Onboarding model that sets up the base input area with the placeholder, disabled flag and text
 * limit from the options, the onboarding serializer and a plugin list, and adds a helper that
 * inserts text at the cursor.
 */
package com.elroren.inputarea

class OnboardingInputAreaModel(
    options: OnboardingInputAreaOptions,
) : BaseInputAreaModel<OnboardingInputAreaPayload>(
    initialState = InputAreaState(
        placeholder = options.placeholder,
        disabled = options.disabled,
        textLimit = options.textLimit,
    ),
    serializer = OnboardingInputAreaSerializer,
    plugins = onboardingPlugins(options),
) {
    suspend fun insertTextAtCursor(text: String) {
        // Empty text returns early, so no replace call is made.
        if (text.isEmpty()) return

        val cursor = editor.cursorOffset
        // Giving the cursor offset as both ends makes this a pure insertion: with the cursor at 5,
        // "hi" goes in at 5 and nothing is removed.
        editor.replaceTextByRange(
            range = ReplaceTextRange(
                from = cursor,
                to = cursor,
                text = text,
            ),
        )
    }
}

private fun onboardingPlugins(
    options: OnboardingInputAreaOptions,
): List<InputAreaPlugin> = buildList {
    // The voice plugin is added only when one is set, ahead of the generic submit plugin and the
    // onboarding one.
    options.voicePlugin?.let(::add)
    add(SubmitInputAreaPlugin())
    add(OnboardingSubmitInputAreaPlugin(options.submitMessage))
}

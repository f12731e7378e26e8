/*
 * Plugin that listens for the model's "submit" event and passes the onboarding payload to the
 * handler it was given. It registers the listener's disposer on the model.
 */
package com.elroren.inputarea

internal class OnboardingSubmitInputAreaPlugin(
    private val submitMessage: suspend (OnboardingInputAreaPayload) -> Any,
) : InputAreaPlugin {
    override val id: String = "onboarding.submit"

    /**
     * Submit data that is not a SubmitPayload holding an OnboardingInputAreaPayload throws an
     * error.
     */
    override suspend fun init(model: InputAreaModel) {
        // Forwards each submitted onboarding payload to the caller's handler.
        model.addDisposer(
            model.on("submit") { data ->
                val payload = (data as? SubmitPayload)?.payload as? OnboardingInputAreaPayload
                    ?: error("Onboarding input payload is invalid")
                submitMessage(payload)
            },
        )
    }
}

/*
 * Carries a bot's onboarding settings: prologue text, suggested questions, onboarding mode, a
 * customized prompt and the display mode for suggested questions. toJson writes each property
 * under a snake_case key, and fromJson reads the same keys back. Strings and the question list are
 * read with readString and readList, while the two enum fields go through their wire-value
 * lookups, so an unknown mode number becomes a null property rather than an error.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class BotCommonOnboardingInfo(
    val prologue: String? = null,
    val suggestedQuestions: List<String>? = null,
    val onboardingMode: BotCommonOnboardingMode? = null,
    val customizedOnboardingPrompt: String? = null,
    val suggestedQuestionsShowMode: BotCommonSuggestedQuestionsShowMode? = null,
) : BamJsonSerializable {
    /**
     * All five keys are produced through bamValueOrNull, whether or not the property is set.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "prologue" to prologue.bamValueOrNull(),
        "suggested_questions" to suggestedQuestions.bamValueOrNull(),
        "onboarding_mode" to onboardingMode.bamValueOrNull(),
        "customized_onboarding_prompt" to customizedOnboardingPrompt.bamValueOrNull(),
        "suggested_questions_show_mode" to suggestedQuestionsShowMode.bamValueOrNull(),
    )

    companion object {
        // Returns null only when the object itself is null. Each property is read on its own, so
        // one unreadable field does not stop the others from being read.
        fun fromJson(json: BamValue.ObjectValue?): BotCommonOnboardingInfo? =
        if (json == null) null else BotCommonOnboardingInfo(
            prologue = json.fields.get("prologue").readString(),
            suggestedQuestions = json.fields.get("suggested_questions").readList {
                // Each list element is converted with readString, the same reader used for the
                // prologue.
                it.readString()
            },
            onboardingMode = BotCommonOnboardingMode.fromJson(
                json.fields.get("onboarding_mode")
            ),
            customizedOnboardingPrompt = json.fields.get("customized_onboarding_prompt").readString(),
            suggestedQuestionsShowMode = BotCommonSuggestedQuestionsShowMode.fromJson(
                json.fields.get("suggested_questions_show_mode")
            ),
        )
    }
}

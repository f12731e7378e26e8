/*
 * Carries a bot's onboarding content, meaning an opening prologue, suggested questions and two
 * mode settings, and converts it to and from a BamValue object under snake_case keys. fromJson
 * reads the keys toJson writes and hands the two mode fields to the fromJson of their own types,
 * so those types decide how mode values are parsed.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class BotOpenApiOnboardingInfoV2(
    val prologue: String? = null,
    val suggestedQuestions: List<String>? = null,
    val onboardingMode: BotCommonOnboardingMode? = null,
    val customizedOnboardingPrompt: String? = null,
    val suggestedQuestionsShowMode: BotCommonSuggestedQuestionsShowMode? = null
) : BamJsonSerializable {
    /**
     * The question list and both mode values go straight to bamValueOrNull, so their encoding
     * depends on that helper.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "prologue" to bamValueOrNull(prologue),
            "suggested_questions" to bamValueOrNull(suggestedQuestions),
            "onboarding_mode" to bamValueOrNull(onboardingMode),
            "customized_onboarding_prompt" to bamValueOrNull(customizedOnboardingPrompt),
            "suggested_questions_show_mode" to bamValueOrNull(suggestedQuestionsShowMode)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BotOpenApiOnboardingInfoV2? {
            // A null object gives null rather than an empty onboarding record.
            if (json == null) return null
            // The question list is read element by element with readString, while each mode type
            // receives the raw map value, which is null when the key is absent.
            return BotOpenApiOnboardingInfoV2(
                prologue = readString(json.fields["prologue"]),
                suggestedQuestions = readList(json.fields["suggested_questions"]) { value ->
                    readString(value)
                },
                onboardingMode = BotCommonOnboardingMode.fromJson(json.fields["onboarding_mode"]),
                customizedOnboardingPrompt = readString(json.fields["customized_onboarding_prompt"]),
                suggestedQuestionsShowMode = BotCommonSuggestedQuestionsShowMode.fromJson(json.fields["suggested_questions_show_mode"])
            )
        }
    }
}

/*
 * Holds the user-settings reply: a numeric code and message, plus onboarding content such as
 * welcome text, suggestion lists, a card and display flags. toJson and fromJson use the same
 * snake_case keys, so an object written by one can be read by the other field for field. Nested
 * values are handed to their own fromJson, and each field is read on its own, so a key missing
 * from the JSON leaves only that field null.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeUserCozeGetUserSettingResponse(
    val code: Double? = null,
    val message: String? = null,
    val needCustomize: Boolean? = null,
    val onboardingStatus: CozeUserOnboardingStatus? = null,
    val onboardingSuggestions: List<String>? = null,
    val onboardingWelcome: String? = null,
    val onboardingCard: CozeUserCozeOnboardingCard? = null,
    val helloWord: String? = null,
    val newOnboardingSuggestion: List<CozeUserCozeOnboardingSuggestion>? = null,
    val onboardingWelcomeInit: String? = null,
    val showQuestionSection: Boolean? = null,
) : BamJsonSerializable {
    /**
     * These keys must stay in step with the ones read in fromJson, because renaming a key on one
     * side alone breaks the round trip for that field.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
        "need_customize" to needCustomize.bamValueOrNull(),
        "onboarding_status" to onboardingStatus.bamValueOrNull(),
        "onboarding_suggestions" to onboardingSuggestions.bamValueOrNull(),
        "onboarding_welcome" to onboardingWelcome.bamValueOrNull(),
        "onboarding_card" to onboardingCard.bamValueOrNull(),
        "hello_word" to helloWord.bamValueOrNull(),
        "new_onboarding_suggestion" to newOnboardingSuggestion.bamValueOrNull(),
        "onboarding_welcome_init" to onboardingWelcomeInit.bamValueOrNull(),
        "show_question_section" to showQuestionSection.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeUserCozeGetUserSettingResponse? {
            // A null object gives a null response, not a response with every field null.
            if (json == null) return null
            return CozeUserCozeGetUserSettingResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                needCustomize = readBoolean(json.fields["need_customize"]),
                onboardingStatus = CozeUserOnboardingStatus.fromJson(json.fields["onboarding_status"]),
                onboardingSuggestions = readList(json.fields["onboarding_suggestions"]) { readString(it) },
                onboardingWelcome = readString(json.fields["onboarding_welcome"]),
                onboardingCard = readObject(json.fields["onboarding_card"]) { CozeUserCozeOnboardingCard.fromJson(it) },
                helloWord = readString(json.fields["hello_word"]),
                newOnboardingSuggestion = readList(json.fields["new_onboarding_suggestion"]) { item -> readObject(item) { CozeUserCozeOnboardingSuggestion.fromJson(it) } },
                onboardingWelcomeInit = readString(json.fields["onboarding_welcome_init"]),
                showQuestionSection = readBoolean(json.fields["show_question_section"]),
            )
        }
    }
}

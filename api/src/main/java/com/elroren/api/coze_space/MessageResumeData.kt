/*
 * Converts a message's resume state to and from a BAM object, with one snake_case key per
 * property. toJson writes each property under its key, and the companion's fromJson reads the same
 * keys back. A key renamed on one side must be renamed on the other, or that property will no
 * longer survive a round trip. Nested resume types are read by their own fromJson through
 * readObject, while the string, the string list and the string map use the read helpers directly.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamMap
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readMap
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so any subset of the resume kinds can be set.
 */
data class MessageResumeData(
    val slideResumeData: MessageSlideResumeData? = null,
    val htmlPlanResumeData: MessageHtmlPlanResumeData? = null,
    val docResumeData: MessageDocResumeData? = null,
    val extra: String? = null,
    val docEditResumeData: MessageDocEditResumeData? = null,
    val skillBuilderResumeData: MessageSkillBuilderResumeData? = null,
    val skillSecretsResumeData: Map<String, String>? = null,
    val oauthNameList: List<String>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // The skill secrets map is written with an identity key lambda, so secret names are stored
        // as they stand.
        return bamObject(
            "slide_resume_data" to bamValueOrNull(slideResumeData),
            "html_plan_resume_data" to bamValueOrNull(htmlPlanResumeData),
            "doc_resume_data" to bamValueOrNull(docResumeData),
            "extra" to bamValueOrNull(extra),
            "doc_edit_resume_data" to bamValueOrNull(docEditResumeData),
            "skill_builder_resume_data" to bamValueOrNull(skillBuilderResumeData),
            "skill_secrets_resume_data" to bamMap(skillSecretsResumeData) { key -> key },
            "oauth_name_list" to bamValueOrNull(oauthNameList)
        )
    }

    companion object {
        /**
         * A null object gives null; otherwise each property is filled only from its own key in
         * json.fields.
         */
        fun fromJson(json: BamValue.ObjectValue?): MessageResumeData? {
            if (json == null) return null
            // The readMap call for skill_secrets_resume_data mirrors the bamMap call in toJson:
            // keys pass through unchanged, and each value is read with readString.
            return MessageResumeData(
                slideResumeData = readObject(json.fields["slide_resume_data"]) { value ->
                    MessageSlideResumeData.fromJson(value)
                },
                htmlPlanResumeData = readObject(json.fields["html_plan_resume_data"]) { value ->
                    MessageHtmlPlanResumeData.fromJson(value)
                },
                docResumeData = readObject(json.fields["doc_resume_data"]) { value ->
                    MessageDocResumeData.fromJson(value)
                },
                extra = readString(json.fields["extra"]),
                docEditResumeData = readObject(json.fields["doc_edit_resume_data"]) { value ->
                    MessageDocEditResumeData.fromJson(value)
                },
                skillBuilderResumeData = readObject(json.fields["skill_builder_resume_data"]) { value ->
                    MessageSkillBuilderResumeData.fromJson(value)
                },
                skillSecretsResumeData = readMap(
                    json.fields["skill_secrets_resume_data"],
                    { key -> key },
                    { value -> readString(value) }
                ),
                oauthNameList = readList(json.fields["oauth_name_list"]) { value -> readString(value) }
            )
        }
    }
}

/*
 * Holds a set of optional resume fields and converts them to and from a BamValue object. toJson
 * writes each property under a snake_case key. fromJson reads the same keys back and hands nested
 * objects to their own fromJson, so the two key lists must stay in step.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * All thirteen properties default to null, so a caller can build an instance with any subset of
 * them set.
 */
data class AgentResumeData(
    val content: String? = null,
    val attachment: AgentAttachment? = null,
    val originPauseReason: String? = null,
    val browser: AgentBrowserResumeData? = null,
    val cronjobResumeData: AgentCronJobResumeData? = null,
    val slideResumeData: AgentSlideResumeData? = null,
    val htmlPlanResumeData: AgentHtmlPlanResumeData? = null,
    val docResumeData: AgentDocResumeData? = null,
    val docEditResumeData: AgentDocEditResumeData? = null,
    val referenceContent: String? = null,
    val skillBuilderResumeData: AgentSkillBuilderResumeData? = null,
    val skillSecretsResumeData: Map<String, BamValue>? = null,
    val oauthNameList: List<String>? = null
) : BamJsonSerializable {
    /**
     * Each key here must match the one read in fromJson. For example, originPauseReason is written
     * as "origin_pause_reason", and renaming it on one side only would lose that field on a round
     * trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "content" to bamValueOrNull(content),
        "attachment" to bamValueOrNull(attachment),
        "origin_pause_reason" to bamValueOrNull(originPauseReason),
        "browser" to bamValueOrNull(browser),
        "cronjob_resume_data" to bamValueOrNull(cronjobResumeData),
        "slide_resume_data" to bamValueOrNull(slideResumeData),
        "html_plan_resume_data" to bamValueOrNull(htmlPlanResumeData),
        "doc_resume_data" to bamValueOrNull(docResumeData),
        "doc_edit_resume_data" to bamValueOrNull(docEditResumeData),
        "reference_content" to bamValueOrNull(referenceContent),
        "skill_builder_resume_data" to bamValueOrNull(skillBuilderResumeData),
        "skill_secrets_resume_data" to bamValueOrNull(skillSecretsResumeData),
        "oauth_name_list" to bamValueOrNull(oauthNameList)
    )

    companion object {
        // A null argument yields null rather than an instance with every field empty.
        fun fromJson(json: BamValue.ObjectValue?): AgentResumeData? {
            if (json == null) return null
            // Each field is read on its own. skill_secrets_resume_data stays a raw map of BamValue
            // through readJsonObject rather than becoming a typed class, and each element of
            // oauth_name_list goes through readString.
            return AgentResumeData(
                content = readString(json.fields["content"]),
                attachment = readObject(json.fields["attachment"], AgentAttachment::fromJson),
                originPauseReason = readString(json.fields["origin_pause_reason"]),
                browser = readObject(json.fields["browser"], AgentBrowserResumeData::fromJson),
                cronjobResumeData = readObject(json.fields["cronjob_resume_data"], AgentCronJobResumeData::fromJson),
                slideResumeData = readObject(json.fields["slide_resume_data"], AgentSlideResumeData::fromJson),
                htmlPlanResumeData = readObject(json.fields["html_plan_resume_data"], AgentHtmlPlanResumeData::fromJson),
                docResumeData = readObject(json.fields["doc_resume_data"], AgentDocResumeData::fromJson),
                docEditResumeData = readObject(json.fields["doc_edit_resume_data"], AgentDocEditResumeData::fromJson),
                referenceContent = readString(json.fields["reference_content"]),
                skillBuilderResumeData = readObject(json.fields["skill_builder_resume_data"], AgentSkillBuilderResumeData::fromJson),
                skillSecretsResumeData = readJsonObject(json.fields["skill_secrets_resume_data"]),
                oauthNameList = readList(json.fields["oauth_name_list"]) { v ->
                    readString(v)
                }
            )
        }
    }
}

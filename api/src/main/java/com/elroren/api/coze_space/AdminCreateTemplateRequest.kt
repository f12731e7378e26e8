/*
 * Carries the fields of an admin request that creates a template and converts them to and from the
 * BamValue object form. toJson writes each property under a snake_case key, and the companion
 * fromJson reads the same keys back, so renaming a key on one side breaks the round trip unless
 * the other side changes too.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so a request can be built with only the fields
 * a caller sets. The two config fields share TemplateTemplateConf, and the two file lists share
 * TemplateTemplateFileInfo.
 */
data class AdminCreateTemplateRequest(
    val abilityType: CommonAbilityType? = null,
    val categoryId: String? = null,
    val webTemplateConf: TemplateTemplateConf? = null,
    val templateLabels: List<String?>? = null,
    val originalQuery: String? = null,
    val queryTemplate: String? = null,
    val templateWords: String? = null,
    val openAppUse: Boolean? = null,
    val appTemplateConf: TemplateTemplateConf? = null,
    val templateFiles: List<TemplateTemplateFileInfo?>? = null,
    val referenceInfo: List<TemplateTemplateFileInfo?>? = null,
    val apiTemplateType: String? = null,
    val tags: List<String?>? = null
) : BamJsonSerializable {
    /**
     * Nested objects and lists go to bamValueOrNull unchanged, so that helper and their own types
     * decide their output shape.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "ability_type" to bamValueOrNull(abilityType),
        "category_id" to bamValueOrNull(categoryId),
        "web_template_conf" to bamValueOrNull(webTemplateConf),
        "template_labels" to bamValueOrNull(templateLabels),
        "original_query" to bamValueOrNull(originalQuery),
        "query_template" to bamValueOrNull(queryTemplate),
        "template_words" to bamValueOrNull(templateWords),
        "open_app_use" to bamValueOrNull(openAppUse),
        "app_template_conf" to bamValueOrNull(appTemplateConf),
        "template_files" to bamValueOrNull(templateFiles),
        "reference_info" to bamValueOrNull(referenceInfo),
        "api_template_type" to bamValueOrNull(apiTemplateType),
        "tags" to bamValueOrNull(tags)
    )

    companion object {
        // A null input yields a null request instead of throwing. Only ability_type skips
        // readObject: its raw field value goes straight to CommonAbilityType.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): AdminCreateTemplateRequest? {
            if (json == null) return null
            return AdminCreateTemplateRequest(
                abilityType = CommonAbilityType.fromJson(json.fields["ability_type"]),
                categoryId = readString(json.fields["category_id"]),
                webTemplateConf = readObject(json.fields["web_template_conf"]) { TemplateTemplateConf.fromJson(it) },
                templateLabels = readList(json.fields["template_labels"]) { readString(it) },
                originalQuery = readString(json.fields["original_query"]),
                queryTemplate = readString(json.fields["query_template"]),
                templateWords = readString(json.fields["template_words"]),
                openAppUse = readBoolean(json.fields["open_app_use"]),
                appTemplateConf = readObject(json.fields["app_template_conf"]) { TemplateTemplateConf.fromJson(it) },
                templateFiles = readList(json.fields["template_files"]) { value -> readObject(value) { TemplateTemplateFileInfo.fromJson(it) } },
                referenceInfo = readList(json.fields["reference_info"]) { value -> readObject(value) { TemplateTemplateFileInfo.fromJson(it) } },
                apiTemplateType = readString(json.fields["api_template_type"]),
                tags = readList(json.fields["tags"]) { readString(it) }
            )
        }
    }
}

/*
 * Carries an admin request to update a template. toJson writes each property under a snake_case
 * key, and the companion fromJson reads the same keys back into the constructor. Nested template
 * configs and file infos are decoded by their own fromJson, and lists go through readList with a
 * per-item reader. Adding a field means adding it to the constructor, to toJson and, in the same
 * position, to the fromJson call.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * All sixteen properties default to null, so a request can be built with named arguments for any
 * subset of them.
 */
data class AdminUpdateTemplateRequest(
    val templateId: String? = null,
    val abilityType: CommonAbilityType? = null,
    val categoryId: String? = null,
    val webTemplateConf: TemplateTemplateConf? = null,
    val templateLabels: List<String>? = null,
    val originalQuery: String? = null,
    val queryTemplate: String? = null,
    val templateWords: String? = null,
    val openAppUse: Boolean? = null,
    val appTemplateConf: TemplateTemplateConf? = null,
    val index: Double? = null,
    val isSelected: Boolean? = null,
    val templateFiles: List<TemplateTemplateFileInfo>? = null,
    val referenceInfo: List<TemplateTemplateFileInfo>? = null,
    val apiTemplateType: String? = null,
    val tags: List<String>? = null,
) : BamJsonSerializable {

    /**
     * Each key string here must match the one read in fromJson, or that property will not survive
     * a toJson/fromJson round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "template_id" to bamValueOrNull(templateId),
        "ability_type" to bamValueOrNull(abilityType),
        "category_id" to bamValueOrNull(categoryId),
        "web_template_conf" to bamValueOrNull(webTemplateConf),
        "template_labels" to bamValueOrNull(templateLabels),
        "original_query" to bamValueOrNull(originalQuery),
        "query_template" to bamValueOrNull(queryTemplate),
        "template_words" to bamValueOrNull(templateWords),
        "open_app_use" to bamValueOrNull(openAppUse),
        "app_template_conf" to bamValueOrNull(appTemplateConf),
        "index" to bamValueOrNull(index),
        "is_selected" to bamValueOrNull(isSelected),
        "template_files" to bamValueOrNull(templateFiles),
        "reference_info" to bamValueOrNull(referenceInfo),
        "api_template_type" to bamValueOrNull(apiTemplateType),
        "tags" to bamValueOrNull(tags),
    )

    companion object {
        // A null object yields a null request, not an empty one. The constructor arguments below
        // are positional, so their order must follow the property order. Several adjacent
        // properties are String?, Boolean? or List<String>?, so a swap between them would still
        // compile but fill the wrong fields.
        fun fromJson(json: BamValue.ObjectValue?): AdminUpdateTemplateRequest? {
            if (json == null) {
                return null
            }
            return AdminUpdateTemplateRequest(
                readString(json.fields["template_id"]),
                CommonAbilityType.fromJson(json.fields["ability_type"]),
                readString(json.fields["category_id"]),
                readObject(json.fields["web_template_conf"]) { TemplateTemplateConf.fromJson(it) },
                readList(json.fields["template_labels"]) { readString(it) },
                readString(json.fields["original_query"]),
                readString(json.fields["query_template"]),
                readString(json.fields["template_words"]),
                readBoolean(json.fields["open_app_use"]),
                readObject(json.fields["app_template_conf"]) { TemplateTemplateConf.fromJson(it) },
                readDouble(json.fields["index"]),
                readBoolean(json.fields["is_selected"]),
                readList(json.fields["template_files"]) { item ->
                    readObject(item) { TemplateTemplateFileInfo.fromJson(it) }
                },
                readList(json.fields["reference_info"]) { item ->
                    readObject(item) { TemplateTemplateFileInfo.fromJson(it) }
                },
                readString(json.fields["api_template_type"]),
                readList(json.fields["tags"]) { readString(it) },
            )
        }
    }
}

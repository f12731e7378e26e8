/*
 * Holds the fields of an admin request that updates a task example, and converts them to and from
 * the BamValue tree. toJson writes each property under a fixed snake_case key, and fromJson reads
 * the same keys back, so the two key lists must stay in step for a value to survive a round trip.
 * Nested values are handed off to other types: status, ability type and type are parsed by their
 * own fromJson, and product info and attachment files go through readObject with the matching
 * fromJson.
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
 * Every property is nullable and defaults to null, so a caller can build a request that sets only
 * the fields it wants to change.
 */
data class AdminUpdateTaskExampleRequest(
    val exampleId: String? = null,
    val exampleName: String? = null,
    val exampleDescription: String? = null,
    val iconUri: String? = null,
    val index: Double? = null,
    val categoryId: String? = null,
    val userQuery: String? = null,
    val status: TaskTaskExampleStatus? = null,
    val abilityType: CommonAbilityType? = null,
    val openAppUse: Boolean? = null,
    val appTitle: String? = null,
    val officialRecommend: Boolean? = null,
    val type: CommonTaskExampleType? = null,
    val closeMakeSame: Boolean? = null,
    val productInfo: CommonTaskExampleProduct? = null,
    val fileType: String? = null,
    val apiTemplateType: String? = null,
    val attachmentFiles: List<CommonFile>? = null,
) : BamJsonSerializable {
    /**
     * Builds one entry for each of the eighteen properties, and each value passes through
     * bamValueOrNull, so null properties and nested serializable values share one conversion path;
     * renaming a key here without renaming it in fromJson breaks round trips.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "example_id" to bamValueOrNull(exampleId),
            "example_name" to bamValueOrNull(exampleName),
            "example_description" to bamValueOrNull(exampleDescription),
            "icon_uri" to bamValueOrNull(iconUri),
            "index" to bamValueOrNull(index),
            "category_id" to bamValueOrNull(categoryId),
            "user_query" to bamValueOrNull(userQuery),
            "status" to bamValueOrNull(status),
            "ability_type" to bamValueOrNull(abilityType),
            "open_app_use" to bamValueOrNull(openAppUse),
            "app_title" to bamValueOrNull(appTitle),
            "official_recommend" to bamValueOrNull(officialRecommend),
            "type" to bamValueOrNull(type),
            "close_make_same" to bamValueOrNull(closeMakeSame),
            "product_info" to bamValueOrNull(productInfo),
            "file_type" to bamValueOrNull(fileType),
            "api_template_type" to bamValueOrNull(apiTemplateType),
            "attachment_files" to bamValueOrNull(attachmentFiles),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminUpdateTaskExampleRequest? {
            // A null object gives a null request rather than an empty one, so callers can tell a
            // missing payload from one with no fields set.
            if (json == null) return null
            // Plain fields use readString, readDouble or readBoolean on the raw value; for
            // attachment_files, readList applies readObject with CommonFile::fromJson to each
            // element, so each item is parsed as a CommonFile object.
            return AdminUpdateTaskExampleRequest(
                exampleId = json.fields["example_id"].readString(),
                exampleName = json.fields["example_name"].readString(),
                exampleDescription = json.fields["example_description"].readString(),
                iconUri = json.fields["icon_uri"].readString(),
                index = json.fields["index"].readDouble(),
                categoryId = json.fields["category_id"].readString(),
                userQuery = json.fields["user_query"].readString(),
                status = TaskTaskExampleStatus.fromJson(json.fields["status"]),
                abilityType = CommonAbilityType.fromJson(json.fields["ability_type"]),
                openAppUse = json.fields["open_app_use"].readBoolean(),
                appTitle = json.fields["app_title"].readString(),
                officialRecommend = json.fields["official_recommend"].readBoolean(),
                type = CommonTaskExampleType.fromJson(json.fields["type"]),
                closeMakeSame = json.fields["close_make_same"].readBoolean(),
                productInfo = json.fields["product_info"].readObject(CommonTaskExampleProduct::fromJson),
                fileType = json.fields["file_type"].readString(),
                apiTemplateType = json.fields["api_template_type"].readString(),
                attachmentFiles = json.fields["attachment_files"].readList { it.readObject(CommonFile::fromJson) },
            )
        }
    }
}

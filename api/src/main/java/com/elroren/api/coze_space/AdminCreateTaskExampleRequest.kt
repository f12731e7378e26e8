/*
 * Converts an admin request for creating a task example to and from a BamValue object whose keys
 * are the snake_case forms of the properties. toJson writes all eighteen properties through
 * bamValueOrNull. The companion fromJson reads the same eighteen keys back, using typed read
 * helpers for scalars and the nested types' own fromJson for structured values. Because both
 * directions share one key list, a key added or renamed on one side must be changed on the other,
 * or that field will not survive a round trip.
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
 * Every property is nullable and defaults to null, so a caller can build a request with only the
 * fields it needs; index is a Double rather than an integer.
 */
data class AdminCreateTaskExampleRequest(
    val taskId: String? = null,
    val exampleName: String? = null,
    val exampleDescription: String? = null,
    val iconUri: String? = null,
    val index: Double? = null,
    val categoryId: String? = null,
    val userQuery: String? = null,
    val shareId: String? = null,
    val abilityType: CommonAbilityType? = null,
    val openAppUse: Boolean? = null,
    val appTitle: String? = null,
    val officialRecommend: Boolean? = null,
    val fileType: String? = null,
    val type: CommonTaskExampleType? = null,
    val closeMakeSame: Boolean? = null,
    val productInfo: CommonTaskExampleProduct? = null,
    val apiTemplateType: String? = null,
    val attachmentFiles: List<CommonFile>? = null
) : BamJsonSerializable {

    /**
     * Each pair ties a wire key to one property, and these keys must match the ones fromJson reads
     * below.
     */
    override fun toJson(): BamValue.ObjectValue {
        // Nested values such as abilityType, productInfo and the attachmentFiles list go to
        // bamValueOrNull as they are, so their BamJsonSerializable encoding is used.
        return bamObject(
            "task_id" to bamValueOrNull(this.taskId),
            "example_name" to bamValueOrNull(this.exampleName),
            "example_description" to bamValueOrNull(this.exampleDescription),
            "icon_uri" to bamValueOrNull(this.iconUri),
            "index" to bamValueOrNull(this.index),
            "category_id" to bamValueOrNull(this.categoryId),
            "user_query" to bamValueOrNull(this.userQuery),
            "share_id" to bamValueOrNull(this.shareId),
            "ability_type" to bamValueOrNull(this.abilityType),
            "open_app_use" to bamValueOrNull(this.openAppUse),
            "app_title" to bamValueOrNull(this.appTitle),
            "official_recommend" to bamValueOrNull(this.officialRecommend),
            "file_type" to bamValueOrNull(this.fileType),
            "type" to bamValueOrNull(this.type),
            "close_make_same" to bamValueOrNull(this.closeMakeSame),
            "product_info" to bamValueOrNull(this.productInfo),
            "api_template_type" to bamValueOrNull(this.apiTemplateType),
            "attachment_files" to bamValueOrNull(this.attachmentFiles)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminCreateTaskExampleRequest? {
            // A null object gives a null request, not an empty one, so callers must handle null.
            if (json == null) return null
            // The two enum-like fields pass the raw field straight to their own fromJson, while
            // productInfo is first unwrapped with readObject. attachment_files is read with
            // readList, and each entry is unwrapped by readObject before CommonFile.fromJson.
            return AdminCreateTaskExampleRequest(
                taskId = readString(json.fields["task_id"]),
                exampleName = readString(json.fields["example_name"]),
                exampleDescription = readString(json.fields["example_description"]),
                iconUri = readString(json.fields["icon_uri"]),
                index = readDouble(json.fields["index"]),
                categoryId = readString(json.fields["category_id"]),
                userQuery = readString(json.fields["user_query"]),
                shareId = readString(json.fields["share_id"]),
                abilityType = CommonAbilityType.fromJson(json.fields["ability_type"]),
                openAppUse = readBoolean(json.fields["open_app_use"]),
                appTitle = readString(json.fields["app_title"]),
                officialRecommend = readBoolean(json.fields["official_recommend"]),
                fileType = readString(json.fields["file_type"]),
                type = CommonTaskExampleType.fromJson(json.fields["type"]),
                closeMakeSame = readBoolean(json.fields["close_make_same"]),
                productInfo = readObject(json.fields["product_info"]) { CommonTaskExampleProduct.fromJson(it) },
                apiTemplateType = readString(json.fields["api_template_type"]),
                attachmentFiles = readList(json.fields["attachment_files"]) { entry -> readObject(entry) { CommonFile.fromJson(it) } }
            )
        }
    }
}

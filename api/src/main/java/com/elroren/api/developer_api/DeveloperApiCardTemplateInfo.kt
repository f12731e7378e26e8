/*
 * Holds one card template's fields and converts it to and from a wire object keyed by snake_case
 * names. The channel and category are stored as their enums, and the creation time travels as a
 * 64-bit number. toJson and fromJson use the same keys, so a template written out and read back
 * keeps its values.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeveloperApiCardTemplateInfo(
    val templateId: String? = null,
    val creatorId: String? = null,
    val name: String? = null,
    val channelType: DeveloperApiChannelType? = null,
    val thumbnail: String? = null,
    val dslContent: String? = null,
    val category: DeveloperApiCardCategory? = null,
    val createTime: String? = null,
) : BamJsonSerializable {
    /**
     * Each key here must match the one fromJson reads, or that field is lost when the object is
     * read back.
     */
    override fun toJson(): BamValue.ObjectValue {
        // createTime is a String here but is written as an int64 number, so it should hold digits
        // only; fromJson turns that number back into a String.
        return bamObject(
            "template_id" to bamValueOrNull(templateId),
            "creator_id" to bamValueOrNull(creatorId),
            "name" to bamValueOrNull(name),
            "channel_type" to bamValueOrNull(channelType),
            "thumbnail" to bamValueOrNull(thumbnail),
            "dsl_content" to bamValueOrNull(dslContent),
            "category" to bamValueOrNull(category),
            "create_time" to bamInt64NumberOrNull(createTime),
        )
    }
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCardTemplateInfo? {
            // A missing object gives null instead of a template with every field empty, so callers
            // can tell the two cases apart.
            if (json == null) return null
            // The channel and category codes are decoded by their enums' fromJson, so an unknown
            // code becomes null rather than making the whole read fail.
            return DeveloperApiCardTemplateInfo(
                templateId = readString(json.fields["template_id"]),
                creatorId = readString(json.fields["creator_id"]),
                name = readString(json.fields["name"]),
                channelType = DeveloperApiChannelType.fromJson(json.fields["channel_type"]),
                thumbnail = readString(json.fields["thumbnail"]),
                dslContent = readString(json.fields["dsl_content"]),
                category = DeveloperApiCardCategory.fromJson(json.fields["category"]),
                createTime = readInt64(json.fields["create_time"]),
            )
        }
    }
}

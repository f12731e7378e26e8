/*
 * Describes a card template query: filters for creator, channel type and category, plus paging by
 * size and page number. It converts to and from a BamValue object with snake_case keys. toJson and
 * fromJson use the same five keys, so renaming one means changing both.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeveloperApiMGetCardTemplateRequest(
    /** Creator ID */
    val creatorId: String? = null,
    /** Number of cards per page */
    val size: String? = null,
    /** Page number */
    val page: String? = null,
    /** Channel type */
    val channelType: DeveloperApiChannelType? = null,
    /** Card category */
    val category: DeveloperApiCardCategory? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        // size and page are Strings but are written with bamInt64NumberOrNull, as total is in
        // DeveloperApiMGetCardTemplateData, while creator_id goes out as a plain value.
        return bamObject(
            "creator_id" to creatorId.bamValueOrNull(),
            "size" to size.bamInt64NumberOrNull(),
            "page" to page.bamInt64NumberOrNull(),
            "channel_type" to channelType.bamValueOrNull(),
            "category" to category.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiMGetCardTemplateRequest? {
            if (json == null) return null
            // channel_type and category are parsed by their own types' fromJson from the raw field
            // value, not through readObject as nested objects are.
            return DeveloperApiMGetCardTemplateRequest(
                creatorId = readString(json.fields["creator_id"]),
                size = readInt64(json.fields["size"]),
                page = readInt64(json.fields["page"]),
                channelType = DeveloperApiChannelType.fromJson(json.fields["channel_type"]),
                category = DeveloperApiCardCategory.fromJson(json.fields["category"])
            )
        }
    }
}

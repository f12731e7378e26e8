/*
 * Request body for searching published intelligence entries. It filters by type, space, owner,
 * name or an id list, orders by last publish time or total token count, and pages by size and
 * cursor. toJson writes each property under a snake_case key and fromJson reads the same keys
 * back, so the two key lists must stay in step.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so a caller sets only the filters and orderings
 * it needs.
 */
data class SearchPublishIntelligenceListRequest(
    val intelligenceType: IntelligenceCommonStructIntelligenceType? = null,
    val spaceId: String? = null,
    val ownerId: String? = null,
    val name: String? = null,
    val orderLastPublishTime: CommonStructOrderByType? = null,
    val orderTotalToken: CommonStructOrderByType? = null,
    val size: String? = null,
    val cursorId: String? = null,
    val intelligenceIds: kotlin.collections.List<String>? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        // size is a String in Kotlin but is written through bamInt64NumberOrNull and read back
        // with readInt64, so on the wire it is a 64-bit number rather than text; the other
        // properties use their own bamValueOrNull.
        return bamObject(
            "intelligence_type" to intelligenceType.bamValueOrNull(),
            "space_id" to spaceId.bamValueOrNull(),
            "owner_id" to ownerId.bamValueOrNull(),
            "name" to name.bamValueOrNull(),
            "order_last_publish_time" to orderLastPublishTime.bamValueOrNull(),
            "order_total_token" to orderTotalToken.bamValueOrNull(),
            "size" to bamInt64NumberOrNull(size),
            "cursor_id" to cursorId.bamValueOrNull(),
            "intelligence_ids" to intelligenceIds.bamValueOrNull(),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SearchPublishIntelligenceListRequest? {
            // A null object yields a null request, not one with every property left null.
            json ?: return null
            // Enum-typed keys are decoded by their types' own fromJson, and intelligence_ids is
            // read as a list whose elements each go through readString.
            return SearchPublishIntelligenceListRequest(
                intelligenceType = IntelligenceCommonStructIntelligenceType.fromJson(json.fields["intelligence_type"]),
                spaceId = json.fields["space_id"].readString(),
                ownerId = json.fields["owner_id"].readString(),
                name = json.fields["name"].readString(),
                orderLastPublishTime = CommonStructOrderByType.fromJson(json.fields["order_last_publish_time"]),
                orderTotalToken = CommonStructOrderByType.fromJson(json.fields["order_total_token"]),
                size = json.fields["size"].readInt64(),
                cursorId = json.fields["cursor_id"].readString(),
                intelligenceIds = json.fields["intelligence_ids"].readList({ it.readString() }),
            )
        }
    }

}

/*
 * Holds a model-list result, with cards, a next cursor id, a has-more flag, a total and special
 * tags, all optional, and converts it to and from a BamValue object with snake_case keys. fromJson
 * builds the two lists element by element through the card and tag parsers, while toJson hands
 * each whole list to bamValueOrNull.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ModelGetModelListData(
    val modelList: List<ModelModelListCard>? = null,
    val nextCursorId: String? = null,
    val hasMore: Boolean? = null,
    val total: String? = null,
    val specialTags: List<ModelModelSpecialTag>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "model_list" to bamValueOrNull(modelList),
            "next_cursor_id" to bamValueOrNull(nextCursorId),
            "has_more" to bamValueOrNull(hasMore),
            "total" to bamInt64NumberOrNull(total),
            "special_tags" to bamValueOrNull(specialTags)
        )
    }

    companion object Companion {
        fun fromJson(json: BamValue.ObjectValue?): ModelGetModelListData? {
            if (json == null) return null
            return ModelGetModelListData(
                modelList = readList(json.fields["model_list"]) { item ->
                    readObject(item) { ModelModelListCard.fromJson(it) }
                },
                nextCursorId = readString(json.fields["next_cursor_id"]),
                hasMore = readBoolean(json.fields["has_more"]),
                total = readInt64(json.fields["total"]),
                specialTags = readList(json.fields["special_tags"]) { ModelModelSpecialTag.fromJson(it) }
            )
        }
    }
}

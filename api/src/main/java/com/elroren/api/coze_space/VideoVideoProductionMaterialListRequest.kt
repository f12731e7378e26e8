/*
 * Holds the query for listing a video production's materials (production id, tag and resource-type
 * filters, paging, flags and a search word) and converts it to and from a BAM object whose keys
 * are the snake_case forms of the property names. toJson and fromJson use the same ten keys, so a
 * request written by one reads back field for field through the other. Adding a property means
 * adding its key in both places, spelled the same.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * Every property defaults to null, so a caller sets only the filters it needs. page and size are
 * Doubles rather than integers, and they are read back with readDouble.
 */
data class VideoVideoProductionMaterialListRequest(
    val productionId: String? = null,
    val tagCategory: VideoSchemaTagCategory? = null,
    val typeCategory: VideoSchemaResourceType? = null,
    val page: Double? = null,
    val size: Double? = null,
    val needDetailUrl: Boolean? = null,
    val sessionId: String? = null,
    val conversationId: String? = null,
    val searchWord: String? = null,
    val notNeedCvsOrCvp: Boolean? = null,
) : BamJsonSerializable {
    /**
     * Emits one entry per property through bamValueOrNull, including the nested tag and type
     * category values, which are passed as objects rather than strings.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "production_id" to bamValueOrNull(productionId),
        "tag_category" to bamValueOrNull(tagCategory),
        "type_category" to bamValueOrNull(typeCategory),
        "page" to bamValueOrNull(page),
        "size" to bamValueOrNull(size),
        "need_detail_url" to bamValueOrNull(needDetailUrl),
        "session_id" to bamValueOrNull(sessionId),
        "conversation_id" to bamValueOrNull(conversationId),
        "search_word" to bamValueOrNull(searchWord),
        "not_need_cvs_or_cvp" to bamValueOrNull(notNeedCvsOrCvp),
    )
    companion object {
        // A null object yields null. Otherwise each field is read by its key on its own, and the
        // two category fields are handed to their types' own fromJson.
        fun fromJson(json: BamValue.ObjectValue?): VideoVideoProductionMaterialListRequest? {
            if (json == null) return null
            return VideoVideoProductionMaterialListRequest(
                productionId = readString(json.fields["production_id"]),
                tagCategory = VideoSchemaTagCategory.fromJson(json.fields["tag_category"]),
                typeCategory = VideoSchemaResourceType.fromJson(json.fields["type_category"]),
                page = readDouble(json.fields["page"]),
                size = readDouble(json.fields["size"]),
                needDetailUrl = readBoolean(json.fields["need_detail_url"]),
                sessionId = readString(json.fields["session_id"]),
                conversationId = readString(json.fields["conversation_id"]),
                searchWord = readString(json.fields["search_word"]),
                notNeedCvsOrCvp = readBoolean(json.fields["not_need_cvs_or_cvp"]),
            )
        }
    }
}

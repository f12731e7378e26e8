/*
 * Holds the filters and paging of a video asset list query and converts it to and from a BamValue
 * object, using the same snake_case keys in toJson and fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

data class VideoVideoAssetListRequest(
    val tagCategory: VideoSchemaTagCategory? = null,
    val typeCategory: VideoSchemaResourceType? = null,
    val page: Double? = null,
    val size: Double? = null,
    val searchWord: String? = null,
    val needDetailUrl: Boolean? = null,
) : BamJsonSerializable {
    /**
     * page and size are Doubles, so they go through bamValueOrNull here and readDouble in
     * fromJson, not the int64 helpers that the response types use for their counts.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "tag_category" to tagCategory.bamValueOrNull(),
        "type_category" to typeCategory.bamValueOrNull(),
        "page" to page.bamValueOrNull(),
        "size" to size.bamValueOrNull(),
        "search_word" to searchWord.bamValueOrNull(),
        "need_detail_url" to needDetailUrl.bamValueOrNull(),
    )

    companion object {
        // A null json gives null. Otherwise a request is built from whatever fields the object
        // holds.
        fun fromJson(json: BamValue.ObjectValue?): VideoVideoAssetListRequest? =
            json?.let {
            // tag_category and type_category pass the raw field value straight to the category
            // types' own fromJson, without the readObject wrapper that nested objects get in the
            // response types.
            VideoVideoAssetListRequest(
                tagCategory = VideoSchemaTagCategory.fromJson(it.fields["tag_category"]),
                typeCategory = VideoSchemaResourceType.fromJson(it.fields["type_category"]),
                page = readDouble(it.fields["page"]),
                size = readDouble(it.fields["size"]),
                searchWord = readString(it.fields["search_word"]),
                needDetailUrl = readBoolean(it.fields["need_detail_url"]),
            )
        }
    }
}

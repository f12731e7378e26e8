/*
 * Holds the request for adding a favorite and converts it to and from the BamValue object form.
 * Each camelCase property maps to a snake_case JSON key, and toJson and fromJson use the same
 * seven keys.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class FavoritesAddFavoriteReq(
    val title: String? = null,
    val contentUri: String? = null,
    val contentText: String? = null,
    val tagIds: List<String>? = null,
    val source: FavoritesFavoriteSource? = null,
    val scene: FavoritesFavoriteScene? = null,
    val productType: FavoritesProductType? = null
) : BamJsonSerializable {
    companion object {
        /**
         * Returns null only when json itself is null. Otherwise each property is read from its
         * key, and source, scene and productType are passed to their own fromJson parsers.
         */
        fun fromJson(json: BamValue.ObjectValue?): FavoritesAddFavoriteReq? {
            if (json == null) {
                return null
            } else {
                return FavoritesAddFavoriteReq(
                    title = readString(json.fields["title"]),
                    contentUri = readString(json.fields["content_uri"]),
                    contentText = readString(json.fields["content_text"]),
                    tagIds = readList(json.fields["tag_ids"]) { readString(it) },
                    source = FavoritesFavoriteSource.fromJson(json.fields["source"]),
                    scene = FavoritesFavoriteScene.fromJson(json.fields["scene"]),
                    productType = FavoritesProductType.fromJson(json.fields["product_type"])
                )
            }
        }
    }

    /**
     * Lists all seven keys every time, passing the tag list and the nested values whole to
     * bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "title" to bamValueOrNull(title),
            "content_uri" to bamValueOrNull(contentUri),
            "content_text" to bamValueOrNull(contentText),
            "tag_ids" to bamValueOrNull(tagIds),
            "source" to bamValueOrNull(source),
            "scene" to bamValueOrNull(scene),
            "product_type" to bamValueOrNull(productType)
        )
    }
}

/*
 * Converts a favorite record to and from a BamValue object keyed by snake_case names, one key per
 * property. toJson wraps each property with bamValueOrNull, except create_time. The companion's
 * fromJson reads each key back with the matching read helper and hands nested objects to the
 * FavoritesFileInfo, FavoritesParseInfo and FavoritesTag parsers. Content type, source and product
 * type get their raw field value and parse themselves.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so a record can be built with only the fields
 * that are known.
 */
public data class FavoritesFavoriteInfo(
    public val favoriteId: String? = null,
    public val title: String? = null,
    public val previewInfo: FavoritesFileInfo? = null,
    public val text: String? = null,
    public val contentInfo: FavoritesFileInfo? = null,
    public val createTime: String? = null,
    public val contentType: FavoritesContentType? = null,
    public val source: FavoritesFavoriteSource? = null,
    public val tagInfo: List<FavoritesTag>? = null,
    public val relatedInfo: FavoritesFileInfo? = null,
    public val parseInfo: FavoritesParseInfo? = null,
    public val productType: FavoritesProductType? = null,
) : BamJsonSerializable {
    /**
     * Key names here must match the ones read in fromJson, or a toJson result will not round-trip
     * back into the same values.
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "favorite_id" to favoriteId.bamValueOrNull(),
        "title" to title.bamValueOrNull(),
        "preview_info" to previewInfo.bamValueOrNull(),
        "text" to text.bamValueOrNull(),
        "content_info" to contentInfo.bamValueOrNull(),
        // create_time is serialized as an int64 number
        "create_time" to createTime.bamInt64NumberOrNull(),
        "content_type" to contentType.bamValueOrNull(),
        "source" to source.bamValueOrNull(),
        "tag_info" to tagInfo.bamValueOrNull(),
        "related_info" to relatedInfo.bamValueOrNull(),
        "parse_info" to parseInfo.bamValueOrNull(),
        "product_type" to productType.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): FavoritesFavoriteInfo? {
            // A null input yields a null record rather than an empty one.
            json ?: return null
            // create_time is read with readInt64 but kept in the String createTime, matching how
            // toJson writes that string back out as a number.
            return FavoritesFavoriteInfo(
                favoriteId = json.fields["favorite_id"].readString(),
                title = json.fields["title"].readString(),
                previewInfo = json.fields["preview_info"].readObject { FavoritesFileInfo.fromJson(it) },
                text = json.fields["text"].readString(),
                contentInfo = json.fields["content_info"].readObject { FavoritesFileInfo.fromJson(it) },
                createTime = json.fields["create_time"].readInt64(),
                contentType = FavoritesContentType.fromJson(json.fields["content_type"]),
                source = FavoritesFavoriteSource.fromJson(json.fields["source"]),
                tagInfo = json.fields["tag_info"].readList { it.readObject { value -> FavoritesTag.fromJson(value) } },
                relatedInfo = json.fields["related_info"].readObject { FavoritesFileInfo.fromJson(it) },
                parseInfo = json.fields["parse_info"].readObject { FavoritesParseInfo.fromJson(it) },
                productType = FavoritesProductType.fromJson(json.fields["product_type"]),
            )
        }
    }
}

/*
 * Maps a like-statistics record between its Kotlin form and a BamValue object keyed by snake_case
 * names. toJson writes and fromJson reads the same six keys. Every field is nullable and defaults
 * to null, so a partly filled item can still be built.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * The two ids are Strings in Kotlin but go through the int64 helpers when both reading and
 * writing, while likeCount is a Double read with readDouble.
 */
data class PublicApiLikeStatisticsItem(
    val botId: String? = null,
    val avatar: String? = null,
    val desc: String? = null,
    val likeCount: Double? = null,
    val botName: String? = null,
    val productId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_id" to bamInt64NumberOrNull(botId),
        "avatar" to bamValueOrNull(avatar),
        "desc" to bamValueOrNull(desc),
        "like_count" to bamValueOrNull(likeCount),
        "bot_name" to bamValueOrNull(botName),
        "product_id" to bamInt64NumberOrNull(productId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiLikeStatisticsItem? {
            // A null object yields a null item rather than an item with all fields null.
            if (json == null) return null
            return PublicApiLikeStatisticsItem(
                botId = readInt64(json.fields["bot_id"]),
                avatar = readString(json.fields["avatar"]),
                desc = readString(json.fields["desc"]),
                likeCount = readDouble(json.fields["like_count"]),
                botName = readString(json.fields["bot_name"]),
                productId = readInt64(json.fields["product_id"]),
            )
        }
    }
}

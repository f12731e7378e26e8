/*
 * Holds favorite data for one file (its URI, a count and whether it is marked as a favorite) and
 * converts it to and from a BamValue object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

data class FavoritesFavoriteCountInfo(
    val fileUri: String? = null,
    val count: String? = null,
    val isFavorite: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "file_uri" to bamValueOrNull(fileUri),
        "count" to bamInt64NumberOrNull(count),
        "is_favorite" to bamValueOrNull(isFavorite)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FavoritesFavoriteCountInfo? {
            if (json == null) return null
            return FavoritesFavoriteCountInfo(
                readString(json.fields["file_uri"]),
                readInt64(json.fields["count"]),
                readBoolean(json.fields["is_favorite"])
            )
        }
    }
}

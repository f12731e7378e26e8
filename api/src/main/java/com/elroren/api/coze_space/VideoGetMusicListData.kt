/*
 * Carries a music list response, the songs plus has_more and next_cursor values, and converts it
 * to and from a BamValue object; both methods use the same three snake_case keys.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class VideoGetMusicListData(
    val musicList: List<VideoSongStruct>? = null,
    val hasMore: Boolean? = null,
    val nextCursor: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "music_list" to bamValueOrNull(musicList),
        "has_more" to bamValueOrNull(hasMore),
        "next_cursor" to bamValueOrNull(nextCursor)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoGetMusicListData? {
            // A null json yields null rather than an instance whose fields are all null.
            if (json == null) return null
            // Songs are parsed element by element through readObject and VideoSongStruct.fromJson,
            // while has_more goes through readBoolean and next_cursor through readString.
            return VideoGetMusicListData(
                musicList = readList(json.fields["music_list"]) { value -> readObject(value) { VideoSongStruct.fromJson(it) } },
                hasMore = readBoolean(json.fields["has_more"]),
                nextCursor = readString(json.fields["next_cursor"])
            )
        }
    }
}

/*
 * Holds one page of video text styles with the paging fields has_more and next_cursor, and
 * converts it to and from a BamValue object. The snake_case keys that toJson writes are the same
 * keys fromJson reads, so the two directions mirror each other.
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

data class AdminListVideoTextStyleData(
    val videoTextStyles: List<VideoVideoTextStyle>? = null,
    val hasMore: Boolean? = null,
    val nextCursor: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "video_text_styles" to bamValueOrNull(videoTextStyles),
            "has_more" to bamValueOrNull(hasMore),
            "next_cursor" to bamValueOrNull(nextCursor)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminListVideoTextStyleData? {
            if (json == null) return null
            return AdminListVideoTextStyleData(
                videoTextStyles = readList(json.fields["video_text_styles"]) { element -> readObject(element) { VideoVideoTextStyle.fromJson(it) } },
                hasMore = readBoolean(json.fields["has_more"]),
                nextCursor = readString(json.fields["next_cursor"])
            )
        }
    }
}

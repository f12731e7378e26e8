/*
 * Holds one page of video text styles together with the has_more flag and next_cursor value, and
 * converts it to and from a BamValue object using the same three keys in both directions.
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

public data class VideoListVideoTextStyleData(
    val videoTextStyles: List<VideoVideoTextStyle>? = null,
    val hasMore: Boolean? = null,
    val nextCursor: String? = null,
) : BamJsonSerializable {
  /**
   * Every field, including the list of VideoVideoTextStyle entries, is written through
   * bamValueOrNull.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "video_text_styles" to videoTextStyles.bamValueOrNull(),
      "has_more" to hasMore.bamValueOrNull(),
      "next_cursor" to nextCursor.bamValueOrNull(),
  )

  public companion object {
    // Returns null only when json itself is null. A page is built even if every key is absent.
    public fun fromJson(json: BamValue.ObjectValue?): VideoListVideoTextStyleData? = json?.let {
      VideoListVideoTextStyleData(
          videoTextStyles = readList(json.fields["video_text_styles"]) { readObject(it) {
              value ->
            VideoVideoTextStyle.fromJson(value)
          } },
          hasMore = readBoolean(json.fields["has_more"]),
          nextCursor = readString(json.fields["next_cursor"]),
      )
    }
  }
}

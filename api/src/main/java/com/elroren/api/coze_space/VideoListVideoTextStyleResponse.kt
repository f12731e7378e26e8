/*
 * Carries a code, a message and an optional nested data block for the text style list reply.
 * toJson and fromJson mirror each other field by field, and the nested block is parsed by
 * VideoListVideoTextStyleData's own fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class VideoListVideoTextStyleResponse(
  val code: String? = null,
  val msg: String? = null,
  val data: VideoListVideoTextStyleData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "code" to code.bamInt64NumberOrNull(),
      "msg" to msg.bamValueOrNull(),
      "data" to data.bamValueOrNull(),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): VideoListVideoTextStyleResponse? =
      json?.let {
        VideoListVideoTextStyleResponse(
          code = it.fields["code"].readInt64(),
          msg = it.fields["msg"].readString(),
          data =
            it.fields["data"]
              .readObject(VideoListVideoTextStyleData.Companion::fromJson),
        )
      }
  }
}

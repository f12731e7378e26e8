/*
 * Describes one song tied to a video: title, author, duration as a Double, several video ids and
 * tags. toJson and the companion fromJson map each property to a capitalised key such as Id or
 * LocalTOSVID. A key changed on one side must be changed on the other.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

data class VideoSongStruct(
  val id: String? = null,
  val title: String? = null,
  val author: String? = null,
  val duration: Double? = null,
  val vID: String? = null,
  val localTOSVID: String? = null,
  val volcVID: String? = null,
  val tags: List<String>? = null,
) : BamJsonSerializable {
  /**
   * These keys start with a capital letter, unlike the snake_case keys of the neighbouring
   * payloads, and must match fromJson's strings exactly.
   */
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "Id" to bamValueOrNull(id),
      "Title" to bamValueOrNull(title),
      "Author" to bamValueOrNull(author),
      "Duration" to bamValueOrNull(duration),
      "VID" to bamValueOrNull(vID),
      "LocalTOSVID" to bamValueOrNull(localTOSVID),
      "VolcVID" to bamValueOrNull(volcVID),
      "Tags" to bamValueOrNull(tags),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): VideoSongStruct? {
      if (json == null) return null
      // Tags are read as a list whose elements each pass through readString.
      return VideoSongStruct(
        id = json.fields["Id"].readString(),
        title = json.fields["Title"].readString(),
        author = json.fields["Author"].readString(),
        duration = json.fields["Duration"].readDouble(),
        vID = json.fields["VID"].readString(),
        localTOSVID = json.fields["LocalTOSVID"].readString(),
        volcVID = json.fields["VolcVID"].readString(),
        tags = json.fields["Tags"].readList { it.readString() }
      )
    }
  }
}

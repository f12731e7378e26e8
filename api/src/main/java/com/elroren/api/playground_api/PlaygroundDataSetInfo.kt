/*
 * Maps a data set's id, name, icon URL, format type and project id to and from a BamValue object,
 * using snake_case keys for the camelCase properties. The format type is not read as a string: it
 * goes through PlaygroundDataSetType's lookup by wire value.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundDataSetInfo(
  val id: String? = null,
  val name: String? = null,
  val iconUrl: String? = null,
  val formatType: PlaygroundDataSetType? = null,
  val projectId: String? = null,
) : BamJsonSerializable {
  /**
   * fromJson reads the same five keys that this method writes.
   */
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "id" to bamValueOrNull(id),
      "name" to bamValueOrNull(name),
      "icon_url" to bamValueOrNull(iconUrl),
      "format_type" to bamValueOrNull(formatType),
      "project_id" to bamValueOrNull(projectId),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PlaygroundDataSetInfo? {
      // A null object yields null rather than an instance whose fields are all null; a missing key
      // hands null to the reader for that field.
      if (json == null) return null
      return PlaygroundDataSetInfo(
          id = readString(json.fields["id"]),
          name = readString(json.fields["name"]),
          iconUrl = readString(json.fields["icon_url"]),
          formatType = PlaygroundDataSetType.fromJson(json.fields["format_type"]),
          projectId = readString(json.fields["project_id"]),
        )
    }
  }
}

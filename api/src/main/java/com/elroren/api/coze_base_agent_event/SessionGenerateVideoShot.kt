/*
 * Converts a video shot record to and from a BamValue object with snake_case keys. toJson and the
 * companion fromJson use the same twelve keys, so a key renamed in one place must also be renamed
 * in the other for a round trip to work. Three fields, shot_id, duration_ms and credit, are held
 * as String but go through the int64 helpers in both directions. The other fields use the generic
 * or string helpers.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so an instance can be built or decoded with any
 * subset of its fields.
 */
data class SessionGenerateVideoShot(
  val shotId: String? = null,
  val title: String? = null,
  val status: String? = null,
  val url: String? = null,
  val uri: String? = null,
  val coverUrl: String? = null,
  val durationMs: String? = null,
  val credit: String? = null,
  val errorCategory: String? = null,
  val errorMessage: String? = null,
  val filePath: String? = null,
  val workspacePath: String? = null
) : BamJsonSerializable {
  /**
   * shotId, durationMs and credit are written with bamInt64NumberOrNull, which pairs with the
   * readInt64 calls in fromJson, while every other field uses bamValueOrNull.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "shot_id" to bamInt64NumberOrNull(this@SessionGenerateVideoShot.shotId),
    "title" to bamValueOrNull(this@SessionGenerateVideoShot.title),
    "status" to bamValueOrNull(this@SessionGenerateVideoShot.status),
    "url" to bamValueOrNull(this@SessionGenerateVideoShot.url),
    "uri" to bamValueOrNull(this@SessionGenerateVideoShot.uri),
    "cover_url" to bamValueOrNull(this@SessionGenerateVideoShot.coverUrl),
    "duration_ms" to bamInt64NumberOrNull(this@SessionGenerateVideoShot.durationMs),
    "credit" to bamInt64NumberOrNull(this@SessionGenerateVideoShot.credit),
    "error_category" to bamValueOrNull(this@SessionGenerateVideoShot.errorCategory),
    "error_message" to bamValueOrNull(this@SessionGenerateVideoShot.errorMessage),
    "file_path" to bamValueOrNull(this@SessionGenerateVideoShot.filePath),
    "workspace_path" to bamValueOrNull(this@SessionGenerateVideoShot.workspacePath)
  )

  companion object {
    // A null object yields null rather than an empty shot. Otherwise each property is looked up by
    // key in json.fields, and an absent key passes null to its reader.
    fun fromJson(json: BamValue.ObjectValue?): SessionGenerateVideoShot? {
      if (json == null) {
        return null
      }
      return SessionGenerateVideoShot(
        shotId = readInt64(json.fields["shot_id"]),
        title = readString(json.fields["title"]),
        status = readString(json.fields["status"]),
        url = readString(json.fields["url"]),
        uri = readString(json.fields["uri"]),
        coverUrl = readString(json.fields["cover_url"]),
        durationMs = readInt64(json.fields["duration_ms"]),
        credit = readInt64(json.fields["credit"]),
        errorCategory = readString(json.fields["error_category"]),
        errorMessage = readString(json.fields["error_message"]),
        filePath = readString(json.fields["file_path"]),
        workspacePath = readString(json.fields["workspace_path"])
      )
    }
  }
}

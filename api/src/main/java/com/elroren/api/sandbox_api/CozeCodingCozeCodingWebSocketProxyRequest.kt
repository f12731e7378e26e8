/*
 * Maps a WebSocket proxy request, with a project id, a path suffix and a cookie, to and from a BAM
 * object, and reads back the same keys toJson writes.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeCodingCozeCodingWebSocketProxyRequest(
  val projectId: String? = null,
  val suffix: String? = null,
  val cookie: String? = null,
) : BamJsonSerializable {
  /**
   * Cookie is capitalized while project_id and suffix are snake_case, and fromJson must use
   * identical spellings.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "project_id" to bamValueOrNull(this.projectId),
    "suffix" to bamValueOrNull(this.suffix),
    "Cookie" to bamValueOrNull(this.cookie),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingWebSocketProxyRequest? {
      // Null input yields null.
      if (json == null) return null
      return CozeCodingCozeCodingWebSocketProxyRequest(
        projectId = readString(json.fields["project_id"]),
        suffix = readString(json.fields["suffix"]),
        cookie = readString(json.fields["Cookie"]),
      )
    }
  }
}

/*
 * Maps a search-image reply between its Kotlin form and a BamValue object keyed code, msg and
 * data. toJson and fromJson use the same three keys, and the nested data is handed to
 * ResourceSearchImageResponseData in both directions.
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

/** Search image resource response. */
data class ResourceSearchImageResponse(
  val code: String? = null,
  val msg: String? = null,
  val data: ResourceSearchImageResponseData? = null
) : BamJsonSerializable {
  /**
   * code is held as a String but is written through bamInt64NumberOrNull. fromJson reads it back
   * with readInt64.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject("code" to bamInt64NumberOrNull(code), "msg" to bamValueOrNull(msg), "data" to bamValueOrNull(data))
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ResourceSearchImageResponse? {
      if (json == null) return null
      return ResourceSearchImageResponse(readInt64(json.fields["code"]), readString(json.fields["msg"]), readObject(json.fields["data"]) { item -> ResourceSearchImageResponseData.fromJson(item) })
    }
  }
}

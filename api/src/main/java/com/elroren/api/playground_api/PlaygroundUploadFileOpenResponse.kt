/*
 * Wraps one PlaygroundFile under the "data" key of an upload response, converting to and from a
 * BamValue object.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class PlaygroundUploadFileOpenResponse(
  val data: PlaygroundFile? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject("data" to bamValueOrNull(data))

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PlaygroundUploadFileOpenResponse? {
      if (json == null) return null
      // readObject hands the nested "data" value to PlaygroundFile.fromJson, so decoding the
      // file's own fields is left to that class.
      return PlaygroundUploadFileOpenResponse(readObject(json.fields["data"]) { PlaygroundFile.fromJson(it) })
    }
  }
}

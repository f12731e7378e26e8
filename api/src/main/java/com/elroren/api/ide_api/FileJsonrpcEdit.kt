/*
 * Maps a text edit, an optional range plus optional replacement text, to a JSON object keyed
 * "range" and "newText" and back, using the same keys both ways.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class FileJsonrpcEdit(
  val range: FileJsonrpcRange? = null,
  val newText: String? = null,
) : BamJsonSerializable {
  override fun toJson() = bamObject(
    "range" to bamValueOrNull(range),
    "newText" to bamValueOrNull(newText),
  )

  companion object {
    // A null input object yields a null result, not an edit whose fields are both null.
    fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcEdit? = json?.let {
      FileJsonrpcEdit(
        range = readObject(json.fields["range"]) {
          FileJsonrpcRange.fromJson(it)
        },
        newText = readString(json.fields["newText"]),
      )
    }
  }
}

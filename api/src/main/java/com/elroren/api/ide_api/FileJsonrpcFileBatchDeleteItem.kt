/*
 * Carries one path to delete as a JSON object with a single "path" key, read and written under the
 * same name.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class FileJsonrpcFileBatchDeleteItem(
  val path: String? = null,
) : BamJsonSerializable {
  override fun toJson() = bamObject(
    "path" to bamValueOrNull(path),
  )

  companion object {
    // A null input object yields null rather than an item with a null path.
    fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileBatchDeleteItem? = json?.let {
      FileJsonrpcFileBatchDeleteItem(
        path = readString(json.fields["path"]),
      )
    }
  }
}

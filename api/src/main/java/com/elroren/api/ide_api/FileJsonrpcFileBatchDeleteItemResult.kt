/*
 * Wraps an optional JsonrpcJsonrpcErr under the JSON key "error", decoding it through
 * JsonrpcJsonrpcErr.fromJson and encoding it with bamValueOrNull.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class FileJsonrpcFileBatchDeleteItemResult(
  val error: JsonrpcJsonrpcErr? = null,
) : BamJsonSerializable {
  override fun toJson() = bamObject(
    "error" to bamValueOrNull(error),
  )

  companion object {
    // A null input object yields null, which callers must tell apart from a decoded result whose
    // error is null.
    fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileBatchDeleteItemResult? = json?.let {
      FileJsonrpcFileBatchDeleteItemResult(
        error = readObject(json.fields["error"]) {
          JsonrpcJsonrpcErr.fromJson(it)
        },
      )
    }
  }
}

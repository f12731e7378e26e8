/*
 * Wraps one AcrositeResult under the capitalised key "Result", which toJson writes and fromJson
 * reads, so the two must change together.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class AcrositeGetDocByIdData(
  val result: AcrositeResult? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject("Result" to bamValueOrNull(result))

  companion object {
    // A null input gives null; otherwise the nested object is handed to AcrositeResult.fromJson.
    fun fromJson(json: BamValue.ObjectValue?): AcrositeGetDocByIdData? {
      if (json == null) {
        return null
      }
      return AcrositeGetDocByIdData(
        readObject(json.fields["Result"]) { obj -> AcrositeResult.fromJson(obj) },
      )
    }
  }
}

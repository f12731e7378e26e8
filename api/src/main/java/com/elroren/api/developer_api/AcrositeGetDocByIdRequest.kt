/*
 * Holds a document id and an app id and converts them to and from a BamValue object.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class AcrositeGetDocByIdRequest(
  /**
   * 文档ID
   */
  val id: String? = null,
  /**
   * 应用ID
   */
  val appId: String? = null,
) : BamJsonSerializable {
  /**
   * The Kotlin name appId maps to the JSON key "app_id", and fromJson reads that same key.
   * Renaming it on only one side would lose the value on a round trip.
   */
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "id" to bamValueOrNull(id),
      "app_id" to bamValueOrNull(appId),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): AcrositeGetDocByIdRequest? {
      if (json == null) {
        return null
      }
      return AcrositeGetDocByIdRequest(
        readString(json.fields["id"]),
        readString(json.fields["app_id"]),
      )
    }
  }
}

/*
 * Describes a request to repair a resource by its uri, with the error message that prompted the
 * repair, and converts it to and from a BamValue object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ResourceCodeRepairRequest(
  val uri: String? = null,
  val errorMsg: String? = null,
) : BamJsonSerializable {
  /**
   * Kotlin property names map to snake_case JSON keys, so errorMsg is written and read as
   * error_msg; a rename on one side must be matched in fromJson.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "uri" to bamValueOrNull(uri),
    "error_msg" to bamValueOrNull(errorMsg)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ResourceCodeRepairRequest? {
      json ?: return null
      return ResourceCodeRepairRequest(
        uri = readString(json.fields["uri"]),
        errorMsg = readString(json.fields["error_msg"])
      )
    }
  }
}

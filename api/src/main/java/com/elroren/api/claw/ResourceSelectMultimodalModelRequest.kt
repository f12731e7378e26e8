/*
 * Converts a request with a claw id, a capability type and a model name to and from a BamValue
 * object. toJson and fromJson use the same three snake_case keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ResourceSelectMultimodalModelRequest(
  val clawId:String? = null,
  val capabilityType:String? = null,
  val modelName:String? = null
) : BamJsonSerializable {
  /**
   * clawId is a String in Kotlin but is written through bamInt64NumberOrNull. The two text fields
   * are written through bamValueOrNull.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "claw_id" to bamInt64NumberOrNull(clawId),
    "capability_type" to bamValueOrNull(capabilityType),
    "model_name" to bamValueOrNull(modelName)
  )

  companion object {
    // Each field is read on its own, so an absent key leaves only that field null. A null object
    // gives a null request.
    fun fromJson(json: BamValue.ObjectValue?): ResourceSelectMultimodalModelRequest? {
      return if (json == null) {
        null
      } else {
        ResourceSelectMultimodalModelRequest(
          clawId = readInt64(json.fields["claw_id"]),
          capabilityType = readString(json.fields["capability_type"]),
          modelName = readString(json.fields["model_name"])
        )
      }
    }
  }
}

/*
 * Converts a model name and a display name to and from a BamValue object, with matching keys on
 * both sides.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ResourceSelectMultimodalModelData(val modelName:String? = null, val displayName:String? = null) : BamJsonSerializable {
  /**
   * The snake_case keys here must stay the same as the ones fromJson reads, or a round trip loses
   * the field.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject("model_name" to bamValueOrNull(modelName), "display_name" to bamValueOrNull(displayName))

  companion object {
    // A null object gives a null result instead of an instance with all fields empty.
    fun fromJson(json: BamValue.ObjectValue?): ResourceSelectMultimodalModelData? {
      return if (json == null) {
        null
      } else {
        ResourceSelectMultimodalModelData(modelName = readString(json.fields["model_name"]), displayName = readString(json.fields["display_name"]))
      }
    }
  }
}

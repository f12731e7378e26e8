/*
 * Holds the model names returned by the model config call, stored under the model_names key.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class ResourceGetModelConfigData(
  val modelNames: List<String>? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "model_names" to modelNames.bamValueOrNull()
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ResourceGetModelConfigData? {
      if (json == null) return null
      return ResourceGetModelConfigData(
        modelNames = json.fields["model_names"].readList { it.readString() }
      )
    }
  }
}

/*
 * Wraps a list of usage entries under the "usage" key and converts the wrapper to and from the
 * wire object value.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class ModelModelUsageData(
  val usage: List<ModelModelUsage>? = null,
  ) : BamJsonSerializable {
  override fun toJson() = bamObject(
    "usage" to bamValueOrNull(this.usage),
  )
  companion object {
    // Each list element is unwrapped with readObject and then decoded by ModelModelUsage.fromJson.
    // A null object gives a null result.
    fun fromJson(json: BamValue.ObjectValue?): ModelModelUsageData? =
      json?.let { value ->
        ModelModelUsageData(
          usage = readList(value.fields["usage"]) { item -> readObject(item) { nested -> ModelModelUsage.fromJson(nested) } },
          )
      }
  }
}

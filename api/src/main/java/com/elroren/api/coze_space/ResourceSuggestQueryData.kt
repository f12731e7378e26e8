/*
 * Carries the list of suggested queries under the key output in both toJson and fromJson. Each
 * element is converted with ResourceSuggestQueryOutput.fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class ResourceSuggestQueryData(
  val output: List<ResourceSuggestQueryOutput>? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject("output" to bamValueOrNull(output))
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ResourceSuggestQueryData? {
      if (json == null) return null
      // A null json returns null at once. Otherwise each item in output is unwrapped with
      // readObject and passed to ResourceSuggestQueryOutput.fromJson.
      return ResourceSuggestQueryData(readList(json.fields["output"]) { item -> readObject(item) { value -> ResourceSuggestQueryOutput.fromJson(value) } })
    }
  }
}

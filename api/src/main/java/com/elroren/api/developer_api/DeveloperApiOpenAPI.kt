/*
 * Holds lists of input and output parameters. toJson serializes them to a JSON object, and
 * fromJson rebuilds them by passing each list element to DeveloperApiParameter.fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class DeveloperApiOpenAPI(
  val inputList: List<DeveloperApiParameter>? = null,
  val outputList: List<DeveloperApiParameter>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "input_list" to bamValueOrNull(inputList),
    "output_list" to bamValueOrNull(outputList),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiOpenAPI? {
      if (json == null) return null
      return DeveloperApiOpenAPI(
        readList(json.fields["input_list"]) { item -> readObject(item) { DeveloperApiParameter.fromJson(it) } },
        readList(json.fields["output_list"]) { item -> readObject(item) { DeveloperApiParameter.fromJson(it) } },
      )
    }
  }
}

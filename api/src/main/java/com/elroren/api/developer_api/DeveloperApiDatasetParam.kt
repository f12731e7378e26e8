/*
 * Holds an optional list of dataset strings and converts it to and from an object under the key
 * dataset_list.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class DeveloperApiDatasetParam(
  val datasetList: List<String>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "dataset_list" to bamValueOrNull(datasetList),
    )

  companion object {
    // Null input yields null rather than an empty parameter object; otherwise each list element is
    // read through readString.
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiDatasetParam? {
      if (json == null) return null
      return DeveloperApiDatasetParam(
        datasetList = readList(json.fields["dataset_list"]) { readString(it) },
      )
    }
  }
}

/*
 * Request body for a plugin debug run: the plugin source and its input parameters as plain
 * strings, written and read under the keys source_code and input_params.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiPluginDebugRunRequest(
    val sourceCode: String? = null,
    val inputParams: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "source_code" to bamValueOrNull(sourceCode),
      "input_params" to bamValueOrNull(inputParams),
  )

  companion object {
    // Returns null only when the object itself is null; otherwise each field comes from its
    // reader, which sees null for a missing key.
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiPluginDebugRunRequest? = json?.let {
      DeveloperApiPluginDebugRunRequest(
          sourceCode = readString(it.fields["source_code"]),
          inputParams = readString(it.fields["input_params"]),
      )
    }

  }
}

/*
 * Holds the list of request parameters a custom model may configure and converts it to and from a
 * BamValue object under the single key Parameters.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class ModelGetCustomModelParameterTemplateData(
  /**
   * 支持配置的模型请求参数
   */
  val parameters: List<ModelParameter>? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "Parameters" to parameters.bamValueOrNull()
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ModelGetCustomModelParameterTemplateData? {
      if (json == null) return null
      // The key keeps its capital P in both directions, and each list item is read as an object
      // and passed to ModelParameter.fromJson.
      return ModelGetCustomModelParameterTemplateData(
        parameters = json.fields["Parameters"].readList { item ->
          item.readObject { ModelParameter.fromJson(it) }
        }
      )
    }
  }
}

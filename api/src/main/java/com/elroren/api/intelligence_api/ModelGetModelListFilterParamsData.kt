/*
 * Converts a model-list filter parameter payload to and from BamValue objects. toJson writes each
 * property under a snake_case key, and fromJson reads the same keys back, so the key names in both
 * methods must stay in step.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * The four range bounds are Kotlin strings but travel as int64 numbers: readInt64 returns them as
 * String, and bamInt64NumberOrNull turns them back into numbers.
 */
data class ModelGetModelListFilterParamsData(
    val tagFilters: Map<String, BamValue>? = null,
    val contextLenMin: String? = null,
    val contextLenMax: String? = null,
    val modelCostMin: String? = null,
    val modelCostMax: String? = null,
    val modelVendors: List<String>? = null,
    val modelAbility: ModelModelAbility? = null,
    val modelShowFamilyList: List<ModelModelShowFamily>? = null
) : BamJsonSerializable {

  /**
   * All eight keys go to bamObject on every call. Unset properties pass through the
   * nullable-accepting helpers bamValueOrNull and bamInt64NumberOrNull, and those helpers decide
   * how null is written.
   */
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "tag_filters" to bamValueOrNull(tagFilters),
      "context_len_min" to bamInt64NumberOrNull(contextLenMin),
      "context_len_max" to bamInt64NumberOrNull(contextLenMax),
      "model_cost_min" to bamInt64NumberOrNull(modelCostMin),
      "model_cost_max" to bamInt64NumberOrNull(modelCostMax),
      "model_vendors" to bamValueOrNull(modelVendors),
      "model_ability" to bamValueOrNull(modelAbility),
      "model_show_family_list" to bamValueOrNull(modelShowFamilyList)
    )
  }
  companion object {
    /**
     * A null input returns null, not an instance whose fields are all null.
     */
    fun fromJson(json: BamValue.ObjectValue?): ModelGetModelListFilterParamsData? {
      if (json == null) return null
      // Nested values are decoded by delegation. The ability object goes to
      // ModelModelAbility.fromJson, and each element of model_show_family_list is read as an
      // object and then handed to ModelModelShowFamily.fromJson.
      return ModelGetModelListFilterParamsData(
        tagFilters = readJsonObject(json.fields["tag_filters"]),
        contextLenMin = readInt64(json.fields["context_len_min"]),
        contextLenMax = readInt64(json.fields["context_len_max"]),
        modelCostMin = readInt64(json.fields["model_cost_min"]),
        modelCostMax = readInt64(json.fields["model_cost_max"]),
        modelVendors = readList(json.fields["model_vendors"]) { readString(it) },
        modelAbility = readObject(json.fields["model_ability"]) { ModelModelAbility.fromJson(it) },
        modelShowFamilyList = readList(json.fields["model_show_family_list"]) { readObject(it) { ModelModelShowFamily.fromJson(it) } }
      )
    }
  }
}

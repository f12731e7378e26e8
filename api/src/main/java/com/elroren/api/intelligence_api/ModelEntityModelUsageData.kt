/*
 * Groups an entity, its creator, a model summary and a list of usage entries, and converts them to
 * and from JSON. Each nested object is parsed by its own type's fromJson.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

public data class ModelEntityModelUsageData(
  public val entityInfo: ModelBillEntityInfo? = null,
  public val creator: CommonStructUser? = null,
  public val modelInfo: ModelModelSimpleInfo? = null,
  public val usage: List<ModelEntiyModelUsage>? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
      "entity_info" to entityInfo.bamValueOrNull(), "creator" to creator.bamValueOrNull(),
          "model_info" to modelInfo.bamValueOrNull(), "usage" to usage.bamValueOrNull())

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ModelEntityModelUsageData? {
      // A null input returns null before any nested parsing runs.
      if (json == null) return null
      return ModelEntityModelUsageData(
          json.fields["entity_info"].readObject { ModelBillEntityInfo.fromJson(it) },
          json.fields["creator"].readObject { CommonStructUser.fromJson(it) },
          json.fields["model_info"].readObject { ModelModelSimpleInfo.fromJson(it) },
          json.fields["usage"].readList { value -> value.readObject { ModelEntiyModelUsage.fromJson(it) } },
      )
    }
  }
}

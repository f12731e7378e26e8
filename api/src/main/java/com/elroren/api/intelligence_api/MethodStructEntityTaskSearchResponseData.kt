/*
 * Wraps one free-form map under the entity_task_map key, keeping its values as raw BamValue trees
 * instead of typed classes.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject

public data class MethodStructEntityTaskSearchResponseData(
  public val entityTaskMap: Map<String, BamValue>? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
      "entity_task_map" to entityTaskMap.bamValueOrNull(),
  )

  public companion object {
    // A null input yields null, and the map itself is passed through readJsonObject without
    // per-entry parsing.
    public fun fromJson(obj: BamValue.ObjectValue?): MethodStructEntityTaskSearchResponseData? {
      if (obj == null) return null
      return MethodStructEntityTaskSearchResponseData(
          entityTaskMap = obj.fields["entity_task_map"].readJsonObject(),
      )
    }
  }
}

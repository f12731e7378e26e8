/*
 * Holds a trigger type, a preloading flag and trigger data kept as an untyped key-to-BamValue map,
 * and converts them to and from a BamValue object. The type is the only field not read through a
 * read helper.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readJsonObject

public data class DeveloperApiAnswerActionTriggerRule(
  public val type: DeveloperApiAnswerActionTriggerType? = null,
  public val needPreloading: Boolean? = null,
  public val triggerData: Map<String, BamValue>? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "type" to bamValueOrNull(type),
      "need_preloading" to bamValueOrNull(needPreloading),
      "trigger_data" to bamValueOrNull(triggerData),
    )
  }

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiAnswerActionTriggerRule? {
      if (json == null) return null
      return DeveloperApiAnswerActionTriggerRule(
        type = DeveloperApiAnswerActionTriggerType.fromJson(json.fields["type"]),
        needPreloading = json.fields["need_preloading"].readBoolean(),
        triggerData = json.fields["trigger_data"].readJsonObject(),
      )
    }
  }
}

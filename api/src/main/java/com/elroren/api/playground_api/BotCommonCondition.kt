/*
 * Pairs a tab name with an operation and a tab value, writing them under snake_case keys; fromJson
 * rebuilds the nested parts through their own fromJson methods.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

public data class BotCommonCondition(
  public val tabName: String? = null,
  public val operation: BotCommonOperation? = null,
  public val tabValue: BotCommonTabValue? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
      "tab_name" to tabName.bamValueOrNull(),
      "operation" to operation.bamValueOrNull(),
      "tab_value" to tabValue.bamValueOrNull()
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): BotCommonCondition? {
      // Null input gives null, not a condition with every property unset.
      if (json == null) return null
      // The raw operation field goes straight to BotCommonOperation.fromJson, whereas tab_value is
      // unwrapped with readObject before BotCommonTabValue.fromJson sees it.
      return BotCommonCondition(
          tabName = json.fields["tab_name"].readString(),
          operation = BotCommonOperation.fromJson(json.fields["operation"]),
          tabValue = json.fields["tab_value"].readObject { value ->
                BotCommonTabValue.fromJson(value)
            }
      )
    }
  }
}

/*
 * Describes one parameter of a shortcut tool and converts it to and from a BamValue object. toJson
 * writes the six nullable properties under snake_case keys, and the companion fromJson reads the
 * same keys back, so renaming a key on only one side breaks the round trip.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

public data class BotOpenApiShortcutToolParam(
  public val name: String? = null,
  public val isRequired: Boolean? = null,
  public val description: String? = null,
  public val type: String? = null,
  public val defaultValue: String? = null,
  public val isReferComponent: Boolean? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "name" to name.bamValueOrNull(),
    "is_required" to isRequired.bamValueOrNull(),
    "description" to description.bamValueOrNull(),
    "type" to type.bamValueOrNull(),
    "default_value" to defaultValue.bamValueOrNull(),
    "is_refer_component" to isReferComponent.bamValueOrNull(),
  )

  public companion object {
    // Returns null only when the object itself is null. Otherwise it always builds an instance,
    // and each field is whatever readString or readBoolean returns for its lookup, which is null
    // when the key is absent.
    public fun fromJson(json: BamValue.ObjectValue?): BotOpenApiShortcutToolParam? {
      if (json == null) return null
      return BotOpenApiShortcutToolParam(
        name = json.fields["name"].readString(),
        isRequired = json.fields["is_required"].readBoolean(),
        description = json.fields["description"].readString(),
        type = json.fields["type"].readString(),
        defaultValue = json.fields["default_value"].readString(),
        isReferComponent = json.fields["is_refer_component"].readBoolean(),
      )
    }
  }
}

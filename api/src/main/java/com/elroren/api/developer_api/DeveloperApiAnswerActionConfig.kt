/*
 * Holds the settings of one answer action and converts them to and from a BamValue object, mapping
 * each Kotlin property to a snake_case key. toJson writes all six keys through bamValueOrNull.
 * fromJson reads them back and hands the icon and trigger rule objects to their own fromJson
 * methods, so nested values are parsed by the same rules as standalone ones.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readJsonObject
import com.elroren.api.readObject
import com.elroren.api.readString

public data class DeveloperApiAnswerActionConfig(
  public val key: String? = null,
  public val name: String? = null,
  public val icon: DeveloperApiActionIcon? = null,
  public val nameI18n: Map<String, BamValue>? = null,
  public val triggerRule: DeveloperApiAnswerActionTriggerRule? = null,
  public val position: Double? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "key" to bamValueOrNull(key),
      "name" to bamValueOrNull(name),
      "icon" to bamValueOrNull(icon),
      "name_i18n" to bamValueOrNull(nameI18n),
      "trigger_rule" to bamValueOrNull(triggerRule),
      "position" to bamValueOrNull(position),
    )
  }

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiAnswerActionConfig? {
      // A null input yields a null config, not a config with every field null.
      if (json == null) return null
      return DeveloperApiAnswerActionConfig(
        key = json.fields["key"].readString(),
        name = json.fields["name"].readString(),
        icon = json.fields["icon"].readObject { x -> DeveloperApiActionIcon.fromJson(x) },
        nameI18n = json.fields["name_i18n"].readJsonObject(),
        triggerRule = json.fields["trigger_rule"].readObject {
            // The nested rule parser in turn resolves its type field through the trigger-type
            // enum.
            x -> DeveloperApiAnswerActionTriggerRule.fromJson(x) },
        position = json.fields["position"].readDouble(),
      )
    }
  }
}

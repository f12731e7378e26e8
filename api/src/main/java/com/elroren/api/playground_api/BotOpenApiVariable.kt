/*
 * Maps a custom variable between Kotlin and BamValue objects. toJson emits seven snake_case keys
 * and fromJson reads the same seven, so both lists must change together.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

/**
 * 一个自定义变量。
 */
public data class BotOpenApiVariable(
  /**
   * 自定义变量名称
   */
  public val keyword: String? = null,
  /**
   * 默认值
   */
  public val defaultValue: String? = null,
  /**
   * 变量类型。
   */
  public val variableType: String? = null,
  public val channel: String? = null,
  /**
   * 自定义变量描述。
   */
  public val description: String? = null,
  /**
   * 是否开启变量。
   */
  public val enable: Boolean? = null,
  public val promptEnable: Boolean? = null,
) : BamJsonSerializable {
  /**
   * Keys are written in constructor order. enable and prompt_enable are Booleans, while
   * default_value is always kept as a String, whatever variableType holds.
   */
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "keyword" to keyword.bamValueOrNull(),
    "default_value" to defaultValue.bamValueOrNull(),
    "variable_type" to variableType.bamValueOrNull(),
    "channel" to channel.bamValueOrNull(),
    "description" to description.bamValueOrNull(),
    "enable" to enable.bamValueOrNull(),
    "prompt_enable" to promptEnable.bamValueOrNull(),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): BotOpenApiVariable? {
      // Only a null object returns null. A non-null one always yields an instance whose fields
      // come from readString or readBoolean, applied to a lookup that is null when the key is
      // absent.
      if (json == null) return null
      return BotOpenApiVariable(
        keyword = json.fields["keyword"].readString(),
        defaultValue = json.fields["default_value"].readString(),
        variableType = json.fields["variable_type"].readString(),
        channel = json.fields["channel"].readString(),
        description = json.fields["description"].readString(),
        enable = json.fields["enable"].readBoolean(),
        promptEnable = json.fields["prompt_enable"].readBoolean(),
      )
    }
  }
}

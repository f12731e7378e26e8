/*
 * Holds an agent's working configuration, where most parts are plain strings and the jump
 * configuration is a nested object. toJson and fromJson mirror each other, mapping each camelCase
 * property to a snake_case key. Adding a property therefore means updating both the bamObject list
 * and the constructor call in fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiAgentWorkInfo(
  val `prompt`: String? = null,
  val `otherInfo`: String? = null,
  val `tools`: String? = null,
  val `dataset`: String? = null,
  val `workflow`: String? = null,
  val `systemInfoAll`: String? = null,
  val `jumpConfig`: DeveloperApiJumpConfig? = null,
  val `suggestReply`: String? = null,
  val `hookInfo`: String? = null,
) : BamJsonSerializable {
  /**
   * jumpConfig is a nested serializable and goes through bamValueOrNull just like the string
   * properties.
   */
  override fun toJson(): BamValue.ObjectValue =
    bamObject("prompt" to bamValueOrNull(`prompt`),
    "other_info" to bamValueOrNull(`otherInfo`),
    "tools" to bamValueOrNull(`tools`),
    "dataset" to bamValueOrNull(`dataset`),
    "workflow" to bamValueOrNull(`workflow`),
    "system_info_all" to bamValueOrNull(`systemInfoAll`),
    "jump_config" to bamValueOrNull(`jumpConfig`),
    "suggest_reply" to bamValueOrNull(`suggestReply`),
    "hook_info" to bamValueOrNull(`hookInfo`))


  companion object {
    // Every string field is read with readString. Only jump_config uses readObject and hands its
    // object to DeveloperApiJumpConfig.fromJson, so that class decodes the nested object itself.
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiAgentWorkInfo? { if (json == null) { return null } else { return DeveloperApiAgentWorkInfo( prompt =  json.fields["prompt"].readString(), otherInfo =  json.fields["other_info"].readString(), tools =  json.fields["tools"].readString(), dataset =  json.fields["dataset"].readString(), workflow =  json.fields["workflow"].readString(), systemInfoAll =  json.fields["system_info_all"].readString(), jumpConfig =  json.fields["jump_config"].readObject( { v -> DeveloperApiJumpConfig.fromJson(v) } ), suggestReply =  json.fields["suggest_reply"].readString(), hookInfo =  json.fields["hook_info"].readString() ) } }
  }
}

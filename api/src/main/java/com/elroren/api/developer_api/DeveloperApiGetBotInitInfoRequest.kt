/*
 * Converts a bot-init-info request to and from a BamValue object using snake_case keys, unlike the
 * PascalCase bot-info messages. Every field is optional and defaults to null.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class DeveloperApiGetBotInitInfoRequest(
  val botId: String? = null,
  val draftMode: Boolean? = null,
  val botVersion: String? = null,
  val presetBot: String? = null,
  val scene: DeveloperApiScene? = null
) : BamJsonSerializable {
  /**
   * Each key here must match the one fromJson reads, such as "draft_mode" for draftMode.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "bot_id" to bamValueOrNull(botId),
    "draft_mode" to bamValueOrNull(draftMode),
    "bot_version" to bamValueOrNull(botVersion),
    "preset_bot" to bamValueOrNull(presetBot),
    "scene" to bamValueOrNull(scene)
  )

  companion object {
    // Scene is handed to DeveloperApiScene.fromJson as the raw field value, without readObject, so
    // that parser decides how to treat its own input.
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetBotInitInfoRequest? =
      if (json == null) null else DeveloperApiGetBotInitInfoRequest(botId =
      readString(json.fields["bot_id"]), draftMode = readBoolean(json.fields["draft_mode"]),
      botVersion = readString(json.fields["bot_version"]),
      presetBot = readString(json.fields["preset_bot"]), scene =
      DeveloperApiScene.fromJson(json.fields["scene"]))
  }
}

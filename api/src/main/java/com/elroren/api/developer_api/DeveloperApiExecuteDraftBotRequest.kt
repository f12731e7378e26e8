/*
 * Holds the execute-draft-bot request as eight nullable properties, all defaulting to null, and
 * converts it to and from a BamValue object. toJson and fromJson pair each property with the same
 * snake_case key, so a written value reads back under that key.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiExecuteDraftBotRequest(
  val spaceId: String? = null,
  val botId: String? = null,
  val workInfo: DeveloperApiWorkInfo? = null,
  val deviceId: String? = null,
  val pushUuid: String? = null,
  val source: DeveloperApiSource? = null,
  val onlineMode: Boolean? = null,
  val botVersion: String? = null
) : BamJsonSerializable {
  /**
   * Every property is passed through bamValueOrNull, including the nested workInfo and source
   * objects.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "space_id" to bamValueOrNull(spaceId),
    "bot_id" to bamValueOrNull(botId),
    "work_info" to bamValueOrNull(workInfo),
    "device_id" to bamValueOrNull(deviceId),
    "push_uuid" to bamValueOrNull(pushUuid),
    "source" to bamValueOrNull(source),
    "online_mode" to bamValueOrNull(onlineMode),
    "bot_version" to bamValueOrNull(botVersion)
  )
  
  companion object {
    // A null json yields null. Within readObject the lambda's json is the nested work_info value,
    // shadowing this parameter; source instead goes straight to DeveloperApiSource.fromJson with
    // the raw field.
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiExecuteDraftBotRequest? = json?.let {
      DeveloperApiExecuteDraftBotRequest(
        spaceId = it.fields["space_id"].readString(),
        botId = it.fields["bot_id"].readString(),
        workInfo = it.fields["work_info"].readObject { json -> DeveloperApiWorkInfo.fromJson(json) },
        deviceId = it.fields["device_id"].readString(),
        pushUuid = it.fields["push_uuid"].readString(),
        source = DeveloperApiSource.fromJson(it.fields["source"]),
        onlineMode = it.fields["online_mode"].readBoolean(),
        botVersion = it.fields["bot_version"].readString()
      )
    }
  }
}

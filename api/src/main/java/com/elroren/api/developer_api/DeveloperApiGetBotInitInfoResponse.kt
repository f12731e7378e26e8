/*
 * Converts a bot-init-info reply to and from a BamValue object with snake_case keys. The reply
 * carries background images, a result code and message, shortcuts and bot details. Nested types
 * serialize through bamValueOrNull and parse through their own fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiGetBotInitInfoResponse(
  val backgroundImageInfoList: List<DeveloperApiBackgroundImageInfo>? = null,
  val code: String? = null,
  val msg: String? = null,
  val shortcuts: ShortcutCommandShortcutStruct? = null,
  val botInfo: DeveloperApiInitBotInfo? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "background_image_info_list" to bamValueOrNull(backgroundImageInfoList),
    "code" to bamInt64NumberOrNull(code),
    "msg" to bamValueOrNull(msg),
    "shortcuts" to bamValueOrNull(shortcuts),
    "bot_info" to bamValueOrNull(botInfo)
  )

  companion object {
    // Single objects such as shortcuts and bot_info go through readObject before their own
    // fromJson. The image list maps each of its items the same way.
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetBotInitInfoResponse? =
      if (json == null) null else DeveloperApiGetBotInitInfoResponse(backgroundImageInfoList =
      readList(json.fields["background_image_info_list"]) { value ->
      readObject(value) { obj -> DeveloperApiBackgroundImageInfo.fromJson(obj) } }, code =
      readInt64(json.fields["code"]), msg = readString(json.fields["msg"]), shortcuts =
      readObject(json.fields["shortcuts"]) { ShortcutCommandShortcutStruct.fromJson(it) }, botInfo =
      readObject(json.fields["bot_info"]) { DeveloperApiInitBotInfo.fromJson(it) })
  }
}

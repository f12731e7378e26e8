/*
 * Holds the reply to executing a draft bot and converts it to and from a BamValue object under the
 * keys code, msg and data, with data parsed by DeveloperApiExecuteDraftBotData.fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiExecuteDraftBotResponse(
  val code: String? = null,
  val msg: String? = null,
  val data: DeveloperApiExecuteDraftBotData? = null
) : BamJsonSerializable {
  /**
   * Unlike msg, code is written with bamInt64NumberOrNull and read back in fromJson with
   * readInt64, so this pair must change together.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamInt64NumberOrNull(code),
    "msg" to bamValueOrNull(msg),
    "data" to bamValueOrNull(data)
  )
  
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiExecuteDraftBotResponse? = json?.let {
      DeveloperApiExecuteDraftBotResponse(
        code = it.fields["code"].readInt64(),
        msg = it.fields["msg"].readString(),
        data = it.fields["data"].readObject { json -> DeveloperApiExecuteDraftBotData.fromJson(json) }
      )
    }
  }
}

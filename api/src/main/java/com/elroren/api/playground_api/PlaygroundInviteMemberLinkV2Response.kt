/*
 * Wraps a reply that carries a code, a message and nested invite link data, converting it to and
 * from a JSON object whose data field is decoded by PlaygroundInviteMemberLinkData.fromJson.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class PlaygroundInviteMemberLinkV2Response(
    val code: String? = null,
    val msg: String? = null,
    val data: PlaygroundInviteMemberLinkData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "code" to code.bamInt64NumberOrNull(),
      "msg" to msg.bamValueOrNull(),
      "data" to data.bamValueOrNull(),
  )

  companion object {
      fun fromJson(json: BamValue.ObjectValue?): PlaygroundInviteMemberLinkV2Response? {
          if (json == null) return null
          return PlaygroundInviteMemberLinkV2Response(
                  code = json.fields["code"].readInt64(),
                  msg = json.fields["msg"].readString(),
                  data = json.fields["data"].readObject { PlaygroundInviteMemberLinkData.fromJson(it) },
              )
      }
  }
}

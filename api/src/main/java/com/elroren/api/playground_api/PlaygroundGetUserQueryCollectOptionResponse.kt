/*
 * Wraps the collect-option data in a response envelope with code and msg, and maps it to and from
 * a BamValue object. The data field nests PlaygroundGetUserQueryCollectOptionData through its own
 * toJson and fromJson, so a single call parses the whole response tree.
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

data class PlaygroundGetUserQueryCollectOptionResponse(
  val data: PlaygroundGetUserQueryCollectOptionData? = null,
  val code: String? = null,
  val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "data" to data.bamValueOrNull(),
      "code" to code.bamInt64NumberOrNull(),
      "msg" to msg.bamValueOrNull(),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetUserQueryCollectOptionResponse? {
      if (json == null) {
        return null
      }
      return PlaygroundGetUserQueryCollectOptionResponse(
        data = readObject(json.fields["data"], PlaygroundGetUserQueryCollectOptionData::fromJson),
        code = readInt64(json.fields["code"]),
        msg = readString(json.fields["msg"]),
      )
    }
  }
}

/*
 * Carries the reply to the apply-list query, pairing a nested data object with a numeric code and
 * a message at the top level, and converts it to and from a BamValue object.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PlaygroundGetSpaceApplyManageListResponse(
  val data: PlaygroundSpaceApplyManageInfoData? = null,
  val code: Double? = null,
  val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to bamValueOrNull(data),
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetSpaceApplyManageListResponse? {
      if (json == null) return null
      // data is decoded by PlaygroundSpaceApplyManageInfoData.fromJson through readObject. code is
      // read as a Double and msg as a string, matching how toJson writes them.
      return PlaygroundGetSpaceApplyManageListResponse(
        data = readObject(json.fields["data"]) { PlaygroundSpaceApplyManageInfoData.fromJson(it) },
        code = readDouble(json.fields["code"]),
        msg = readString(json.fields["msg"]),
      )
    }
  }
}

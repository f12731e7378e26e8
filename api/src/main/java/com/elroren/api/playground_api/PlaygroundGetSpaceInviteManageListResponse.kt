/*
 * Holds the space invite management reply: a nested data object, a numeric code and a message,
 * converted to and from a BamValue object under the keys data, code and msg. toJson and fromJson
 * name the same three keys, so a key renamed in one must be renamed in the other.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Response carrying space invite management data.
 */
data class PlaygroundGetSpaceInviteManageListResponse(
  val data: PlaygroundSpaceInviteManageInfoData? = null,
  val code: Double? = null,
  val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "data" to bamValueOrNull(data),
      "code" to bamValueOrNull(code),
      "msg" to bamValueOrNull(msg),
    )

  companion object {
    // Returns null only for a null input. Otherwise each field is read on its own, and the nested
    // data object is built by PlaygroundSpaceInviteManageInfoData.fromJson inside readObject.
    fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetSpaceInviteManageListResponse? {
      if (json == null) return null
      return PlaygroundGetSpaceInviteManageListResponse(
        data = json.fields["data"].readObject { PlaygroundSpaceInviteManageInfoData.fromJson(it) },
        code = json.fields["code"].readDouble(),
        msg = json.fields["msg"].readString(),
      )
    }
  }
}

/*
 * Wraps the reply to the member detail call: a code, a message and a nested detail object, each
 * nullable, converted to and from a Bam object.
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

data class DeveloperApiSpaceMemberDetailResponse(
  val code: String? = null,
  val msg: String? = null,
  val data: DeveloperApiSpaceMemberDetailData? = null,
) : BamJsonSerializable {
  /**
   * code is held as a String but written through the int64 number helper, and fromJson reads it
   * back with readInt64.
   */
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "code" to bamInt64NumberOrNull(code),
      "msg" to bamValueOrNull(msg),
      "data" to bamValueOrNull(data),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiSpaceMemberDetailResponse? {
      if (json == null) return null
      return DeveloperApiSpaceMemberDetailResponse(
        code = readInt64(json.fields["code"]),
        msg = readString(json.fields["msg"]),
        data = readObject(json.fields["data"]) { DeveloperApiSpaceMemberDetailData.fromJson(it) },
      )
    }
  }

}

/*
 * Models a response that carries a code, a message and a nested skill authorization record, and
 * converts it to and from the JSON object tree. toJson writes each property under its key, and
 * fromJson rebuilds the object by passing the nested data object to
 * SkillSkillAuthorizationInfo.fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

public data class SkillGetUserSkillAuthorizationInfoResponse(
  public val code: String? = null,
  public val msg: String? = null,
  public val `data`: SkillSkillAuthorizationInfo? = null,
) : BamJsonSerializable {
  /**
   * code goes through bamInt64NumberOrNull, so it is written as a 64-bit number field, unlike msg
   * and data.
   */
  override public fun toJson(): ObjectValue = bamObject(
      "code" to bamInt64NumberOrNull(code),
      "msg" to bamValueOrNull(msg),
      "data" to bamValueOrNull(`data`),
  )

  public companion object {
    public fun fromJson(json: ObjectValue?): SkillGetUserSkillAuthorizationInfoResponse? {
      // A null input gives null, not an empty response.
      if (json == null) return null

      return SkillGetUserSkillAuthorizationInfoResponse(
          code = readInt64(json.fields["code"]),
          msg = readString(json.fields["msg"]),
          `data` = readObject(json.fields["data"]) { value -> SkillSkillAuthorizationInfo.fromJson(value) },
      )
    }
  }
}

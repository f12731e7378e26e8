/*
 * Describes one project member to submit, by member type and clawId, and converts it to and from a
 * BamValue object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

/** 项目成员 */
data class ProjectMemberProjectMemberInput(
  /** 成员类型 */
  val userType: CommonMemberType? = null,
  /** 龙虾ID */
  val clawId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "user_type" to bamValueOrNull(userType),
    "claw_id" to bamInt64NumberOrNull(clawId),
  )

  companion object {
    // userType is parsed from the raw field by CommonMemberType.fromJson, while clawId, a String
    // property, goes through the int64 helpers in both directions.
    fun fromJson(json: BamValue.ObjectValue?): ProjectMemberProjectMemberInput? = if (json == null) null else ProjectMemberProjectMemberInput(
      userType = CommonMemberType.fromJson(json.fields["user_type"]),
      clawId = readInt64(json.fields["claw_id"]),
    )
  }
}

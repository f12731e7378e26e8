/*
 * Holds the fields of a draft bot update result: change and check flags, a check message, a
 * branch, and whether the draft matches the online version. toJson and fromJson mirror each other
 * key for key, with flags read by readBoolean, the message by readString and the branch handed to
 * DeveloperApiBranch.fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

public data class DeveloperApiUpdateDraftBotData(
  val hasChange: Boolean? = null,
  val checkNotPass: Boolean? = null,
  val branch: DeveloperApiBranch? = null,
  val sameWithOnline: Boolean? = null,
  val checkNotPassMsg: String? = null
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "has_change" to bamValueOrNull(hasChange),
    "check_not_pass" to bamValueOrNull(checkNotPass),
    "branch" to bamValueOrNull(branch),
    "same_with_online" to bamValueOrNull(sameWithOnline),
    "check_not_pass_msg" to bamValueOrNull(checkNotPassMsg),
  )

  public companion object {
    // Returns null for a null object. Otherwise every field is read independently, so checkNotPass
    // and checkNotPassMsg are not tied together here.
    public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiUpdateDraftBotData? {
      if (json == null) return null
      return DeveloperApiUpdateDraftBotData(
        hasChange = readBoolean(json.fields["has_change"]),
        checkNotPass = readBoolean(json.fields["check_not_pass"]),
        branch = DeveloperApiBranch.fromJson(json.fields["branch"]),
        sameWithOnline = readBoolean(json.fields["same_with_online"]),
        checkNotPassMsg = readString(json.fields["check_not_pass_msg"])
      )
    }
  }
}

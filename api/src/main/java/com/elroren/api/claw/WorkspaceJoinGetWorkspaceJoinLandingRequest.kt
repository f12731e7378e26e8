/*
 * Wraps the single token sent to fetch join landing data, written and read under the key "token";
 * fromJson returns null when given a null object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class WorkspaceJoinGetWorkspaceJoinLandingRequest(
  /** 加入链接的用户token */
  val token: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "token" to token.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): WorkspaceJoinGetWorkspaceJoinLandingRequest? = json?.let {
      WorkspaceJoinGetWorkspaceJoinLandingRequest(
        token = (it.fields["token"]).readString(),
      )
    }
  }
}

/*
 * Converts a request made of five optional boolean flags to and from a BamValue object. Each flag
 * is stored under a snake_case key, such as contain_enterprise_of_user or is_space. Every flag
 * defaults to null, so callers set only the flags they need.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

public data class ListEnterpriseRequest(
  public val containEnterpriseOfUser: Boolean? = null,
  public val containOrganizationOfUser: Boolean? = null,
  public val containGuestEnterpriseOfUser: Boolean? = null,
  public val containCozeTeamOfUser: Boolean? = null,
  public val isSpace: Boolean? = null,
) : BamJsonSerializable {
  /**
   * These keys must stay identical to the ones fromJson reads, or a serialized flag would not be
   * read back.
   */
  override public fun toJson(): BamValue.ObjectValue = bamObject(
    "contain_enterprise_of_user" to bamValueOrNull(containEnterpriseOfUser),
    "contain_organization_of_user" to bamValueOrNull(containOrganizationOfUser),
    "contain_guest_enterprise_of_user" to bamValueOrNull(containGuestEnterpriseOfUser),
    "contain_coze_team_of_user" to bamValueOrNull(containCozeTeamOfUser),
    "is_space" to bamValueOrNull(isSpace)
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ListEnterpriseRequest? {
      if (json == null) return null
      // All five arguments are booleans passed by position, so reordering the constructor
      // parameters would still compile but would put each flag into the wrong property.
      return ListEnterpriseRequest(
        readBoolean(json.fields["contain_enterprise_of_user"]),
        readBoolean(json.fields["contain_organization_of_user"]),
        readBoolean(json.fields["contain_guest_enterprise_of_user"]),
        readBoolean(json.fields["contain_coze_team_of_user"]),
        readBoolean(json.fields["is_space"])
      )
    }
  }
}

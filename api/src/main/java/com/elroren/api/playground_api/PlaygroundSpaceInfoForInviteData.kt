/*
 * Holds the details of a playground space shown for an invite and converts them to and from the
 * BamValue object form. toJson writes each property under a snake_case key through bamValueOrNull,
 * and fromJson reads the same keys back: readString and readBoolean for scalar fields, and the
 * nested types' own fromJson for the link status and the enterprise and organization info. A value
 * survives a round trip only while both methods use identical key strings, so a renamed key must
 * be changed in both places.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so an instance can be built with any subset of
 * fields.
 */
data class PlaygroundSpaceInfoForInviteData(
    val spaceName: String? = null,
    val description: String? = null,
    val iconUrl: String? = null,
    val ownerName: String? = null,
    val ownerUserName: String? = null,
    val ownerIconUrl: String? = null,
    val operatorName: String? = null,
    val operatorUserName: String? = null,
    val operatorIconUrl: String? = null,
    val inviteLinkStatus: PlaygroundInviteLinkStatus? = null,
    val expireTime: String? = null,
    val isJoined: Boolean? = null,
    val isInEnterprise: Boolean? = null,
    val spaceId: String? = null,
    val enterpriseInfo: PlaygroundEnterpriseInfo? = null,
    val isInOrganization: Boolean? = null,
    val organizationInfo: PlaygroundOrganizationInfo? = null) : BamJsonSerializable {
  /**
   * Each of the seventeen properties is written, including null ones, whose output is left to
   * bamValueOrNull.
   */
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
        "space_name" to spaceName.bamValueOrNull(),
        "description" to description.bamValueOrNull(),
        "icon_url" to iconUrl.bamValueOrNull(),
        "owner_name" to ownerName.bamValueOrNull(),
        "owner_user_name" to ownerUserName.bamValueOrNull(),
        "owner_icon_url" to ownerIconUrl.bamValueOrNull(),
        "operator_name" to operatorName.bamValueOrNull(),
        "operator_user_name" to operatorUserName.bamValueOrNull(),
        "operator_icon_url" to operatorIconUrl.bamValueOrNull(),
        "invite_link_status" to inviteLinkStatus.bamValueOrNull(),
        "expire_time" to expireTime.bamValueOrNull(),
        "is_joined" to isJoined.bamValueOrNull(),
        "is_in_enterprise" to isInEnterprise.bamValueOrNull(),
        "space_id" to spaceId.bamValueOrNull(),
        "enterprise_info" to enterpriseInfo.bamValueOrNull(),
        "is_in_organization" to isInOrganization.bamValueOrNull(),
        "organization_info" to organizationInfo.bamValueOrNull())
  }

  companion object {
    /**
     * Returns null only for a null argument; any object, even an empty one, yields an instance.
     */
    fun fromJson(json: BamValue.ObjectValue?): PlaygroundSpaceInfoForInviteData? {
      if (json == null) {
        return null
      }
      return PlaygroundSpaceInfoForInviteData(
          spaceName = json.fields["space_name"].readString(),
          description = json.fields["description"].readString(),
          iconUrl = json.fields["icon_url"].readString(),
          ownerName = json.fields["owner_name"].readString(),
          ownerUserName = json.fields["owner_user_name"].readString(),
          ownerIconUrl = json.fields["owner_icon_url"].readString(),
          operatorName = json.fields["operator_name"].readString(),
          operatorUserName = json.fields["operator_user_name"].readString(),
          operatorIconUrl = json.fields["operator_icon_url"].readString(),
          inviteLinkStatus = PlaygroundInviteLinkStatus.fromJson(json.fields["invite_link_status"]),
          expireTime = json.fields["expire_time"].readString(),
          isJoined = json.fields["is_joined"].readBoolean(),
          isInEnterprise = json.fields["is_in_enterprise"].readBoolean(),
          spaceId = json.fields["space_id"].readString(),
          enterpriseInfo = json.fields["enterprise_info"].readObject { PlaygroundEnterpriseInfo.fromJson(it) },
          isInOrganization = json.fields["is_in_organization"].readBoolean(),
          organizationInfo = json.fields["organization_info"].readObject { PlaygroundOrganizationInfo.fromJson(it) })
    }
  }
}

/*
 * Holds a user's public profile and converts it to and from a BAM object. The plain fields map
 * through string and int64 helpers. Status and label are handed to their own types' fromJson, so
 * the wire rules for those two live in those types. toJson and fromJson use the same snake_case
 * keys for every field.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

public data class PublicApiUserInfo(
  public val userId: String? = null,
  public val avatarUrl: String? = null,
  public val userName: String? = null,
  public val nickName: String? = null,
  public val userStatus: FlowMarketplaceInteractionCommonUserStatus? = null,
  public val signature: String? = null,
  public val userLabel: FlowMarketplaceInteractionCommonUserLabel? = null,
) : BamJsonSerializable {
  /**
   * userId is a String in Kotlin but is written with the int64 number helper rather than the
   * generic one used for the other text fields, and fromJson reads it back with readInt64.
   */
  public override fun toJson(): ObjectValue = bamObject(
    "user_id" to userId.bamInt64NumberOrNull(),
    "avatar_url" to avatarUrl.bamValueOrNull(),
    "user_name" to userName.bamValueOrNull(),
    "nick_name" to nickName.bamValueOrNull(),
    "user_status" to userStatus.bamValueOrNull(),
    "signature" to signature.bamValueOrNull(),
    "user_label" to userLabel.bamValueOrNull(),
  )

  public companion object {
    // userStatus gets the raw field value directly, while userLabel is first unwrapped with
    // readObject before its fromJson runs, so only the label is read as a nested object.
    public fun fromJson(json: ObjectValue?): PublicApiUserInfo? {
      if (json == null) return null
      return PublicApiUserInfo(
        userId = json.fields["user_id"].readInt64(),
        avatarUrl = json.fields["avatar_url"].readString(),
        userName = json.fields["user_name"].readString(),
        nickName = json.fields["nick_name"].readString(),
        userStatus =
            FlowMarketplaceInteractionCommonUserStatus.fromJson(json.fields["user_status"]),
        signature = json.fields["signature"].readString(),
        userLabel = json.fields["user_label"].readObject { value ->
            FlowMarketplaceInteractionCommonUserLabel.fromJson(value)
        },
      )
    }
  }
}

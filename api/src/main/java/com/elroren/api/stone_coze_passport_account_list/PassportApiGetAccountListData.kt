/*
 * Holds the payload of an account-list reply, a list of user infos, and converts it to and from
 * the Bam JSON object model under the key user_infos.
 */
package com.elroren.api.stone_coze_passport_account_list

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class PassportApiGetAccountListData(
  val userInfos: List<PassportApiUserInfo>? = null,
) : BamJsonSerializable {
  override fun toJson() = bamObject(
    "user_infos" to bamValueOrNull(userInfos),
  )

  companion object {
    // Each element of user_infos is decoded with PassportApiUserInfo.fromJson.
    fun fromJson(json: BamValue.ObjectValue?) =
      if (json == null) null else PassportApiGetAccountListData(
        readList(json.fields["user_infos"]) { readObject(it, PassportApiUserInfo::fromJson) },
      )
  }
}

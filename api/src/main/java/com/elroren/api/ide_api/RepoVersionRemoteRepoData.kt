/*
 * Carries a remote repository's bind status and basic info to and from a BamValue object, under
 * the snake_case keys status and basic_info.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class RepoVersionRemoteRepoData(
    val status: RepoVersionRemoteBindStatus? = null,
    val basicInfo: RepoVersionRemoteRepoBasicInfo? = null
) : BamJsonSerializable {

  override fun toJson() =
      bamObject(
          "status" to status.bamValueOrNull(),
          "basic_info" to basicInfo.bamValueOrNull())

  companion object {
    // A null object gives null. Otherwise status is passed as the raw field to
    // RepoVersionRemoteBindStatus.fromJson, while basic_info goes through readObject first.
    fun fromJson(json: BamValue.ObjectValue?) =
        if (json == null) null
        else
            RepoVersionRemoteRepoData(
                status = RepoVersionRemoteBindStatus.fromJson(json.fields["status"]),
                basicInfo =
                    json.fields["basic_info"].readObject(RepoVersionRemoteRepoBasicInfo::fromJson))
  }
}

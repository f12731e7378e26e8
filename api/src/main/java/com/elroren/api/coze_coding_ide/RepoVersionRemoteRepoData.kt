/*
 * Pairs a remote repository's bind status with its basic info and maps both to and from a BAM JSON
 * object under the keys status and basic_info. The nested info is serialized and parsed by
 * RepoVersionRemoteRepoBasicInfo.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

public data class RepoVersionRemoteRepoData(
  public val status: RepoVersionRemoteBindStatus? = null, // 远端仓库绑定状态
  public val basicInfo: RepoVersionRemoteRepoBasicInfo? = null, // 远端仓库基本信息
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "status" to bamValueOrNull(status),
    "basic_info" to bamValueOrNull(basicInfo),
  )
  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): RepoVersionRemoteRepoData? {
      if (json == null) return null
      return RepoVersionRemoteRepoData(
        status = RepoVersionRemoteBindStatus.fromJson(json.fields["status"]),
        basicInfo = readObject(json.fields["basic_info"]) {
          RepoVersionRemoteRepoBasicInfo.fromJson(it)
        },
      )
    }
  }
}

/*
 * Holds the basic fields of a remote code repository and converts them to and from a BAM JSON
 * object with snake_case keys. toJson and fromJson use the same five keys, so a value written by
 * one can be read back by the other.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * 远端代码仓库的基础信息
 */
public data class RepoVersionRemoteRepoBasicInfo(
  public val integrationId: String? = null, // 远端仓库 id
  public val name: String? = null, // 远端仓库名
  public val fullName: String? = null, // 远端仓库 full name
  public val cloneUrl: String? = null, // 远端仓库链接
  public val htmlUrl: String? = null, // 远端仓库 web 链接
) : BamJsonSerializable {
  /**
   * integrationId is a String in Kotlin, but it is written on the int64 path with
   * bamInt64NumberOrNull and read back with readInt64.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "integration_id" to bamInt64NumberOrNull(integrationId),
    "name" to bamValueOrNull(name),
    "full_name" to bamValueOrNull(fullName),
    "clone_url" to bamValueOrNull(cloneUrl),
    "html_url" to bamValueOrNull(htmlUrl),
  )
  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): RepoVersionRemoteRepoBasicInfo? {
      // A null object gives a null result rather than an instance with every field null.
      if (json == null) return null
      return RepoVersionRemoteRepoBasicInfo(
        integrationId = readInt64(json.fields["integration_id"]),
        name = readString(json.fields["name"]),
        fullName = readString(json.fields["full_name"]),
        cloneUrl = readString(json.fields["clone_url"]),
        htmlUrl = readString(json.fields["html_url"]),
      )
    }
  }
}

/*
 * Describes a remote repository, including its owner, and converts it to and from a BAM JSON
 * object with snake_case keys. toJson and fromJson list the same eleven keys in the same order, so
 * renaming a JSON key means changing it in both places. The nested owner is converted by
 * RepoVersionRepoUser.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

public data class RepoVersionRemoteRepoInfo(
  public val id: String? = null, // 仓库 ID
  public val name: String? = null, // 仓库名
  public val fullName: String? = null, // 仓库 full name
  public val cloneUrl: String? = null, // 仓库 clone URL
  public val htmlUrl: String? = null, // WebURL
  public val `private`: Boolean? = null, // 是否私有
  public val defaultBranch: String? = null, // 默认分支
  public val createdAt: String? = null, // 创建时间
  public val updatedAt: String? = null, // 更新时间
  public val size: String? = null, // 仓库大小
  public val owner: RepoVersionRepoUser? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "id" to bamInt64NumberOrNull(id),
    "name" to bamValueOrNull(name),
    "full_name" to bamValueOrNull(fullName),
    "clone_url" to bamValueOrNull(cloneUrl),
    "html_url" to bamValueOrNull(htmlUrl),
    "private" to bamValueOrNull(`private`),
    "default_branch" to bamValueOrNull(defaultBranch),
    "created_at" to bamValueOrNull(createdAt),
    "updated_at" to bamValueOrNull(updatedAt),
    "size" to bamInt64NumberOrNull(size),
    "owner" to bamValueOrNull(owner),
  )
  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): RepoVersionRemoteRepoInfo? {
      // A null object returns null rather than an instance with every field empty.
      if (json == null) return null
      return RepoVersionRemoteRepoInfo(
        id = readInt64(json.fields["id"]),
        name = readString(json.fields["name"]),
        fullName = readString(json.fields["full_name"]),
        cloneUrl = readString(json.fields["clone_url"]),
        htmlUrl = readString(json.fields["html_url"]),
        `private` = readBoolean(json.fields["private"]),
        defaultBranch = readString(json.fields["default_branch"]),
        createdAt = readString(json.fields["created_at"]),
        updatedAt = readString(json.fields["updated_at"]),
        size = readInt64(json.fields["size"]),
        owner = readObject(json.fields["owner"]) { RepoVersionRepoUser.fromJson(it) },
      )
    }
  }
}

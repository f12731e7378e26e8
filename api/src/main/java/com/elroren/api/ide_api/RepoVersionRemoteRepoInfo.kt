/*
 * Carries one remote repository's listing to and from a BamValue object: identity, names, URLs,
 * visibility, default branch, timestamps, size and owner. toJson and fromJson use the same
 * snake_case key for each property. The owner is nested through RepoVersionRepoUser's own
 * conversion.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class RepoVersionRemoteRepoInfo(
    val id: String? = null,
    val name: String? = null,
    val fullName: String? = null,
    val cloneUrl: String? = null,
    val htmlUrl: String? = null,
    val `private`: Boolean? = null,
    val defaultBranch: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val size: String? = null,
    val owner: RepoVersionRepoUser? = null
) : BamJsonSerializable {

  override fun toJson() =
      bamObject(
          "id" to id.bamInt64NumberOrNull(),
          "name" to name.bamValueOrNull(),
          "full_name" to fullName.bamValueOrNull(),
          "clone_url" to cloneUrl.bamValueOrNull(),
          "html_url" to htmlUrl.bamValueOrNull(),
          "private" to `private`.bamValueOrNull(),
          "default_branch" to defaultBranch.bamValueOrNull(),
          "created_at" to createdAt.bamValueOrNull(),
          "updated_at" to updatedAt.bamValueOrNull(),
          "size" to size.bamInt64NumberOrNull(),
          "owner" to owner.bamValueOrNull())

  companion object {
    // A null object gives null rather than an instance with every property null. Otherwise each
    // property is read from its own key with the reader matching its type, independently of the
    // others.
    fun fromJson(json: BamValue.ObjectValue?) =
        if (json == null) null
        else
            RepoVersionRemoteRepoInfo(
                id = json.fields["id"].readInt64(),
                name = json.fields["name"].readString(),
                fullName = json.fields["full_name"].readString(),
                cloneUrl = json.fields["clone_url"].readString(),
                htmlUrl = json.fields["html_url"].readString(),
                `private` = json.fields["private"].readBoolean(),
                defaultBranch = json.fields["default_branch"].readString(),
                createdAt = json.fields["created_at"].readString(),
                updatedAt = json.fields["updated_at"].readString(),
                size = json.fields["size"].readInt64(),
                owner = json.fields["owner"].readObject(RepoVersionRepoUser::fromJson))
  }
}

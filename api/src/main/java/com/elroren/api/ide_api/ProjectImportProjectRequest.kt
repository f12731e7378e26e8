/*
 * Carries an import request, which can hold raw bytes, git source details and a project symbol,
 * and converts it to and from a BamValue object. toJson and fromJson must keep the same key and a
 * paired helper for each field. The nested ProjectImportSource and ProjectProjectSymbol values are
 * rebuilt through their own fromJson, which receives the raw field value.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class ProjectImportProjectRequest(
  public val spaceId: String? = null,
  public val importSource: ProjectImportSource? = null,
  public val `data`: ByteArray? = null,
  public val gitUrl: String? = null,
  public val gitRepoName: String? = null,
  public val projectSymbol: ProjectProjectSymbol? = null,
  public val contentType: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "space_id" to bamInt64NumberOrNull(spaceId),
    "import_source" to bamValueOrNull(importSource),
    "data" to bamValueOrNull(`data`),
    "git_url" to bamValueOrNull(gitUrl),
    "git_repo_name" to bamValueOrNull(gitRepoName),
    "project_symbol" to bamValueOrNull(projectSymbol),
    "Content-Type" to bamValueOrNull(contentType),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ProjectImportProjectRequest? = json?.let {
      ProjectImportProjectRequest(
        spaceId = readInt64(json.fields["space_id"]),
        importSource = ProjectImportSource.fromJson(json.fields["import_source"]),
        `data` = readBinary(json.fields["data"]),
        gitUrl = readString(json.fields["git_url"]),
        gitRepoName = readString(json.fields["git_repo_name"]),
        projectSymbol = ProjectProjectSymbol.fromJson(json.fields["project_symbol"]),
        contentType = readString(json.fields["Content-Type"]),
      )
    }
  }
}

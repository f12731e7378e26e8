/*
 * Search request for repositories within a space, filtered by a name fragment and paged by
 * per_page and page; unlike the commit types it uses snake_case wire keys.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * Repo Version 接口定义
 */
public data class RepoVersionSearchRepoRequest(
    val spaceId: String? = null,
    val nameSearch: String? = null,
    val perPage: Double? = null,
    val page: Double? = null,
) : BamJsonSerializable {

  /**
   * spaceId is a String in Kotlin but passes through the Int64 helpers, bamInt64NumberOrNull here
   * and readInt64 in fromJson, so a change to one side must be matched on the other.
   */
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
        "space_id" to bamInt64NumberOrNull(spaceId),
        "name_search" to bamValueOrNull(nameSearch),
        "per_page" to bamValueOrNull(perPage),
        "page" to bamValueOrNull(page),
    )
  }

  public companion object {
    public fun fromJson(`value`: BamValue.ObjectValue?): RepoVersionSearchRepoRequest? {
      if (value == null) return null
      return RepoVersionSearchRepoRequest(
          spaceId = readInt64(value.fields["space_id"]),
          nameSearch = readString(value.fields["name_search"]),
          perPage = readDouble(value.fields["per_page"]),
          page = readDouble(value.fields["page"]),
      )
    }
  }
}

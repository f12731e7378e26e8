/*
 * Converts a repo search request, made up of a space, a name filter and paging, to and from BAM
 * JSON. spaceId is held as a String, but it is read with readInt64 and written with
 * bamInt64NumberOrNull, so on the wire it travels as a 64-bit number. The other three fields use
 * the plain readers and bamValueOrNull.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class RepoVersionSearchRepoRequest(
  public val spaceId: String? = null,
  public val nameSearch: String? = null,
  public val perPage: Double? = null,
  public val page: Double? = null,
) : BamJsonSerializable {
  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): RepoVersionSearchRepoRequest? {
      if (json == null) return null
      return RepoVersionSearchRepoRequest(readInt64(json.fields["space_id"]),
          readString(json.fields["name_search"]), readDouble(json.fields["per_page"]),
          readDouble(json.fields["page"]))
    }
  }

  /**
   * The snake_case keys must match the ones fromJson reads.
   */
  public override fun toJson(): BamValue.ObjectValue = bamObject(
      "space_id" to bamInt64NumberOrNull(spaceId),
      "name_search" to bamValueOrNull(nameSearch),
      "per_page" to bamValueOrNull(perPage),
      "page" to bamValueOrNull(page),
  )
}

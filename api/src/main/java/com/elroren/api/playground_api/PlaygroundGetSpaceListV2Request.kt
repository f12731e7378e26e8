/*
 * Carries the search filters and paging for the v2 space list: a search word, enterprise and
 * organization ids, a scope type, and page and size as doubles. Kotlin camelCase properties map to
 * snake_case keys, so searchWord travels as search_word and enterpriseId as enterprise_id.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * Request for the space list (v2).
 */
data class PlaygroundGetSpaceListV2Request(
  val searchWord: String? = null,
  val enterpriseId: String? = null,
  val organizationId: String? = null,
  val scopeType: PlaygroundScopeType? = null,
  val page: Double? = null,
  val size: Double? = null,
) : BamJsonSerializable {
  /**
   * Each key here must match the one read in fromJson below, or a round trip loses that field.
   */
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "search_word" to bamValueOrNull(searchWord),
      "enterprise_id" to bamValueOrNull(enterpriseId),
      "organization_id" to bamValueOrNull(organizationId),
      "scope_type" to bamValueOrNull(scopeType),
      "page" to bamValueOrNull(page),
      "size" to bamValueOrNull(size),
    )

  companion object {
    // Returns null only for a null input. scope_type is the one field not read through a read
    // helper: its raw field value goes straight to PlaygroundScopeType.fromJson, which decides how
    // to interpret it.
    fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetSpaceListV2Request? {
      if (json == null) return null
      return PlaygroundGetSpaceListV2Request(
        searchWord = json.fields["search_word"].readString(),
        enterpriseId = json.fields["enterprise_id"].readString(),
        organizationId = json.fields["organization_id"].readString(),
        scopeType = PlaygroundScopeType.fromJson(json.fields["scope_type"]),
        page = json.fields["page"].readDouble(),
        size = json.fields["size"].readDouble(),
      )
    }
  }
}

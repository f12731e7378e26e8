/*
 * Wraps the single query string of a query-rewriting request and converts it to and from a
 * BamValue object under the key "query".
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class ResourceQueryRewritingRequest(
  public val query: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "query" to bamValueOrNull(this.query),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ResourceQueryRewritingRequest? {
      // Only a missing object gives null; any present object yields a request.
      if (json == null) return null
      return ResourceQueryRewritingRequest(
        query = readString(json.fields["query"]),
      )
    }
  }
}

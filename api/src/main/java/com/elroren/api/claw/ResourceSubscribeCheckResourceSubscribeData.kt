/*
 * Wraps the list of per-resource check results from a subscribe check and converts it to and from
 * a BAM object under the single key results.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

public data class ResourceSubscribeCheckResourceSubscribeData(
  public val results: List<ResourceSubscribeResourceCheckResult>? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject("results" to bamValueOrNull(results))

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ResourceSubscribeCheckResourceSubscribeData? {
      if (json == null) return null
      // Each list element is first read as an object, and only then passed to
      // ResourceSubscribeResourceCheckResult.fromJson for parsing.
      return ResourceSubscribeCheckResourceSubscribeData(
        results = json.fields["results"].readList { item ->
          item.readObject { value -> ResourceSubscribeResourceCheckResult.fromJson(value) }
        },
      )
    }
  }
}

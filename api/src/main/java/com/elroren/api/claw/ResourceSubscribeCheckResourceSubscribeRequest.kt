/*
 * Builds the request body for a subscribe check, listing the resource types to check under the
 * resource_types key.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList

public data class ResourceSubscribeCheckResourceSubscribeRequest(
  public val resourceTypes: List<ResourceSubscribeResourceType>? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject("resource_types" to bamValueOrNull(resourceTypes))

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ResourceSubscribeCheckResourceSubscribeRequest? {
      if (json == null) return null
      // Each element goes straight to ResourceSubscribeResourceType.fromJson, so the type is
      // matched from the raw value without the object unwrapping used for the results list.
      return ResourceSubscribeCheckResourceSubscribeRequest(
        resourceTypes = json.fields["resource_types"].readList { item ->
          ResourceSubscribeResourceType.fromJson(item)
        },
      )
    }
  }
}

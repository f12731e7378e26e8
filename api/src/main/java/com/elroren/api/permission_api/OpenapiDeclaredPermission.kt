/*
 * Pairs a resource type with the action names declared for it, and maps both to and from the
 * resource_type and actions keys of an object value.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

public data class OpenapiDeclaredPermission(
  public val resourceType: String? = null,
  public val actions: List<String>? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "resource_type" to bamValueOrNull(resourceType),
      "actions" to bamValueOrNull(actions)
    )
  }

  public companion object {
    /**
     * Null input gives null; actions are read as a list, with each element passed through
     * readString.
     */
    public fun fromJson(json: BamValue.ObjectValue?): OpenapiDeclaredPermission? {
      val obj = json ?: return null
      return OpenapiDeclaredPermission(
        resourceType = obj.fields["resource_type"].readString(),
        actions = obj.fields["actions"].readList { it.readString() }
      )
    }
  }
}

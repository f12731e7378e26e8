/*
 * Request body with no fields, so it always serializes to an empty Bam object.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class DeveloperApiSpaceRoleAuthRequest : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiSpaceRoleAuthRequest? {
      // Any non-null object, whatever keys it holds, gives a fresh instance.
      if (json == null) return null
      return DeveloperApiSpaceRoleAuthRequest()
    }
  }

}

/*
 * Empty request for the global storage usage call: it serializes to an object with no fields.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class ResourceGetGlobalStorageUsageRequest() : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ResourceGetGlobalStorageUsageRequest? {
      if (json == null) return null
      // Any fields in the input are ignored.
      return ResourceGetGlobalStorageUsageRequest()
    }
  }
}

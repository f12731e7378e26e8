/*
 * Represents a response with no fields: toJson always writes an empty object, and fromJson gives a
 * new instance for any non-null object.
 */
package com.elroren.api.dev_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class RootGetResponse : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): RootGetResponse? {
      if (json == null) return null
      return RootGetResponse()
    }
  }
}

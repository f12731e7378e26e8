/*
 * Represents a request with no fields: toJson emits an empty object, and fromJson ignores the
 * contents, returning null only for null input.
 */
package com.elroren.api.dev_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class RootGetRequest : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): RootGetRequest? {
      if (json == null) return null
      return RootGetRequest()
    }
  }
}

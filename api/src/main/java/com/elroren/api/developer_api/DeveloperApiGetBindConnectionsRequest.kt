/*
 * Represents a request with no fields, written as an empty object and rebuilt from any non-null
 * object.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class DeveloperApiGetBindConnectionsRequest(
// empty object
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
      BamValue.ObjectValue(emptyMap())

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetBindConnectionsRequest? {
      if (json == null) return null
      // Any fields present in json are ignored.
      return DeveloperApiGetBindConnectionsRequest()
    }
  }
}

/*
 * Represents a delete reply with no fields, so toJson always writes an empty object.
 */
package com.elroren.api.dev_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class DeleteProjectApiV1ProjectProjectIdDeleteResponse2 : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

  companion object {
    // Any non-null object yields a new empty instance, whatever keys it holds.
    fun fromJson(json: BamValue.ObjectValue?): DeleteProjectApiV1ProjectProjectIdDeleteResponse2? {
      if (json == null) {
        return null
      }
      return DeleteProjectApiV1ProjectProjectIdDeleteResponse2()
    }
  }
}

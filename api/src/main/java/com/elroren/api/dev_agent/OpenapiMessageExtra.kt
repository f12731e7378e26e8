/*
 * Models extra message data with no fields, so whatever the input object holds, fromJson returns
 * an empty instance and toJson an empty object.
 */
package com.elroren.api.dev_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.BamValue.ObjectValue

class OpenapiMessageExtra : BamJsonSerializable {
  override fun toJson(): ObjectValue = BamValue.ObjectValue(emptyMap())

  companion object {
    fun fromJson(json: ObjectValue?): OpenapiMessageExtra? {
      if (json == null) {
        return null
      }
      return OpenapiMessageExtra()
    }
  }
}

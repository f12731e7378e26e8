/*
 * Models an object with no fields; serializing yields an empty map, and parsing returns null only
 * for null input.
 */
package com.elroren.api.dev_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.BamValue.ObjectValue

class OpenapiData2 : BamJsonSerializable {
  override fun toJson(): ObjectValue = BamValue.ObjectValue(emptyMap())

  companion object {
    fun fromJson(json: ObjectValue?): OpenapiData2? {
      if (json == null) {
        return null
      }
      return OpenapiData2()
    }
  }
}

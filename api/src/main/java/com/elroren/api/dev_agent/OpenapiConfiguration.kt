/*
 * Models a task configuration with no fields, always serializing to an empty object.
 */
package com.elroren.api.dev_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.BamValue.ObjectValue

/** Configuration for task */
class OpenapiConfiguration : BamJsonSerializable {
  override fun toJson(): ObjectValue = BamValue.ObjectValue(emptyMap())

  companion object {
    // Any non-null object, whatever keys it has, yields a new instance.
    fun fromJson(json: ObjectValue?): OpenapiConfiguration? {
      if (json == null) {
        return null
      }
      return OpenapiConfiguration()
    }
  }
}

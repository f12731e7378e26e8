/*
 * Models a struct with no fields: toJson always emits an empty object, and fromJson ignores the
 * object's contents.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

/** Empty struct. */
class VideoSchemaImageStruct : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): VideoSchemaImageStruct? {
      if (json == null) return null
      return VideoSchemaImageStruct()
    }
  }
}

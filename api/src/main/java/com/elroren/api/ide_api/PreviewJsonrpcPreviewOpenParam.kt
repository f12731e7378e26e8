/*
 * Holds no fields: toJson always emits an empty object, and fromJson ignores the object's
 * contents, returning null only for a null input.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue

class PreviewJsonrpcPreviewOpenParam: BamJsonSerializable {
  override fun toJson(): ObjectValue = ObjectValue(emptyMap())

  companion object {
    fun fromJson(json: ObjectValue?): PreviewJsonrpcPreviewOpenParam? = json?.let { PreviewJsonrpcPreviewOpenParam() }
  }
}

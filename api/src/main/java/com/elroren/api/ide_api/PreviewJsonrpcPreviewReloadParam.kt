/*
 * Holds no fields: toJson always returns an empty object, and fromJson returns a new instance for
 * any non-null object and null otherwise.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue

class PreviewJsonrpcPreviewReloadParam: BamJsonSerializable {
  override fun toJson(): ObjectValue = ObjectValue(emptyMap())

  companion object {
    fun fromJson(json: ObjectValue?): PreviewJsonrpcPreviewReloadParam? = json?.let { PreviewJsonrpcPreviewReloadParam() }
  }
}

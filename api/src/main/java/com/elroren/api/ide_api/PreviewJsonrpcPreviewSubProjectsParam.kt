/*
 * Models a parameter object with no fields: toJson always yields an empty object, and fromJson
 * ignores any fields it is given, returning null only for a null input.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue

class PreviewJsonrpcPreviewSubProjectsParam () : BamJsonSerializable {
  override fun toJson(): ObjectValue = ObjectValue(emptyMap())

  companion object {
    fun fromJson(json: ObjectValue?): PreviewJsonrpcPreviewSubProjectsParam? = if (json == null) null else PreviewJsonrpcPreviewSubProjectsParam()
  }
}

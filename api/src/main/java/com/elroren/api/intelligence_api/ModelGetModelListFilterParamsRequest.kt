/*
 * Represents a request with no fields: toJson always produces an empty object, and fromJson
 * ignores content and returns a new instance for any non-null input.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

/**
 * Empty request body.
 */
class ModelGetModelListFilterParamsRequest() : BamJsonSerializable {

  override fun toJson(): BamValue.ObjectValue {
    return BamValue.ObjectValue(emptyMap())
  }
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ModelGetModelListFilterParamsRequest? {
      if (json == null) return null
      return ModelGetModelListFilterParamsRequest()
    }
  }
}

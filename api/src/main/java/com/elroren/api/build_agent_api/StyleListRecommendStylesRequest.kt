/*
 * Request body with no fields: toJson always returns an empty object.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class StyleListRecommendStylesRequest : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

  companion object {
    // Any non-null object gives a new instance, whatever keys it holds; null gives null.
    fun fromJson(json: BamValue.ObjectValue?): StyleListRecommendStylesRequest? = json?.let {
      StyleListRecommendStylesRequest()
    }
  }
}

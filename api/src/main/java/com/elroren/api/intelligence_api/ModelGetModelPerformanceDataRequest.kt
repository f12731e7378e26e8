/*
 * Request body naming a space and a model plus a get_pct flag, converted to and from a BamValue
 * object under snake_case keys, with fromJson reversing toJson.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

  data class ModelGetModelPerformanceDataRequest(
    val spaceId: String? = null,
    val modelId: String? = null,
    val getPct: Boolean? = null,
  ) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
      return bamObject(
          "space_id" to bamValueOrNull(spaceId),
          "model_id" to bamValueOrNull(modelId),
          "get_pct" to bamValueOrNull(getPct),
      )
    }

    companion object {
      fun fromJson(json: BamValue.ObjectValue?): ModelGetModelPerformanceDataRequest? {
          if (json == null) {
              return null
        }
        // The arguments are positional, so their order must match the constructor: spaceId,
        // modelId, getPct.
        return ModelGetModelPerformanceDataRequest(
          readString(json.fields["space_id"]),
          readString(json.fields["model_id"]),
          readBoolean(json.fields["get_pct"]),
        )
      }
    }
  }

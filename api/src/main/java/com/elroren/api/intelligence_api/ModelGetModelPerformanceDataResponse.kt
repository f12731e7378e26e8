/*
 * Wraps a ModelGetModelPerformanceData payload with a code and a msg, and converts it to and from
 * a BamValue object. fromJson passes the data key to ModelGetModelPerformanceData.fromJson, so the
 * nested performance lists are decoded in the same pass.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

  data class ModelGetModelPerformanceDataResponse(
    val data: ModelGetModelPerformanceData? = null,
    val code: String? = null,
    val msg: String? = null,
  ) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
      return bamObject(
          "data" to bamValueOrNull(data),
          "code" to bamInt64NumberOrNull(code),
          "msg" to bamValueOrNull(msg),
      )
    }

    companion object {
      fun fromJson(json: BamValue.ObjectValue?): ModelGetModelPerformanceDataResponse? {
          if (json == null) {
              return null
        }
        return ModelGetModelPerformanceDataResponse(
          readObject(json.fields["data"]) { json -> ModelGetModelPerformanceData.fromJson(json) },
          readInt64(json.fields["code"]),
          readString(json.fields["msg"]),
        )
      }
    }
  }

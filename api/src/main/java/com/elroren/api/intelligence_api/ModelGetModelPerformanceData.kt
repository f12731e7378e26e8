/*
 * Carries four lists of ModelModelPerformance entries (output speed, latency, accuracy and
 * non-first-token latency) and converts them to and from a BamValue object. toJson writes each
 * list under a snake_case key, and fromJson reads the same keys back, decoding every list element
 * through readObject and ModelModelPerformance.fromJson. Both methods must use the same key
 * strings, or a round trip drops that list.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

  data class ModelGetModelPerformanceData(
    val outputSpeed: List<ModelModelPerformance>? = null,
    val latency: List<ModelModelPerformance>? = null,
    val accuracy: List<ModelModelPerformance>? = null,
    val nonFirstTokenLatency: List<ModelModelPerformance>? = null,
  ) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
      return bamObject(
          "output_speed" to bamValueOrNull(outputSpeed),
          "latency" to bamValueOrNull(latency),
          "accuracy" to bamValueOrNull(accuracy),
          "non_first_token_latency" to bamValueOrNull(nonFirstTokenLatency),
      )
    }

    companion object {
      fun fromJson(json: BamValue.ObjectValue?): ModelGetModelPerformanceData? {
          // A null object gives null, not an instance with every list unset.
          if (json == null) {
              return null
        }
        return ModelGetModelPerformanceData(
          readList(json.fields["output_speed"]) {
            // Here json names the list element and shadows the outer object.
            readObject(it) { json -> ModelModelPerformance.fromJson(json) }
          },
          readList(json.fields["latency"]) {
            readObject(it) { json -> ModelModelPerformance.fromJson(json) }
          },
          readList(json.fields["accuracy"]) {
            readObject(it) { json -> ModelModelPerformance.fromJson(json) }
          },
          readList(json.fields["non_first_token_latency"]) {
            readObject(it) { json -> ModelModelPerformance.fromJson(json) }
          },
        )
      }
    }
  }

/*
 * Holds concurrency and throughput figures for a model: 1-day and 30-day series of
 * ModelModelPerformance for input tmp, output tmp and rpm, plus two threshold counts. toJson and
 * fromJson map each property to a snake_case key, and the two must use the same key set for the
 * object to round-trip.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * The two threshold counts are kept as String, but they are written through bamInt64NumberOrNull
 * and read back with readInt64, so on the wire they are 64-bit numbers.
 */
data class ModelModelConcurrencyPerformance(
    val inputTmp1d: List<ModelModelPerformance>? = null,
    val outputTmp1d: List<ModelModelPerformance>? = null,
    val rpm1d: List<ModelModelPerformance>? = null,
    val inputTmp30d: List<ModelModelPerformance>? = null,
    val outputTmp30d: List<ModelModelPerformance>? = null,
    val rpm30d: List<ModelModelPerformance>? = null,
    val exceedRpmThresholdNum: String? = null,
    val exceedTpmThresholdNum: String? = null,
) : BamJsonSerializable {
    /**
     * Every key is always emitted, with absent properties passed through bamValueOrNull; renaming
     * a key here also needs the matching change in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject("input_tmp_1d" to bamValueOrNull(inputTmp1d), "output_tmp_1d" to bamValueOrNull(outputTmp1d), "rpm_1d" to bamValueOrNull(rpm1d), "input_tmp_30d" to bamValueOrNull(inputTmp30d), "output_tmp_30d" to bamValueOrNull(outputTmp30d), "rpm_30d" to bamValueOrNull(rpm30d), "exceed_rpm_threshold_num" to bamInt64NumberOrNull(exceedRpmThresholdNum), "exceed_tpm_threshold_num" to bamInt64NumberOrNull(exceedTpmThresholdNum))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ModelModelConcurrencyPerformance? {
            // A null object gives a null result, not an instance with all properties empty.
            if (json == null) return null
            // Each series goes through readList, and each element through readObject into
            // ModelModelPerformance.fromJson; a missing key leaves that property at whatever
            // readList returns for an absent field.
            return ModelModelConcurrencyPerformance(
                inputTmp1d = json.fields["input_tmp_1d"].readList { readObject(it) { ModelModelPerformance.fromJson(it) } },
                outputTmp1d = json.fields["output_tmp_1d"].readList { readObject(it) { ModelModelPerformance.fromJson(it) } },
                rpm1d = json.fields["rpm_1d"].readList { readObject(it) { ModelModelPerformance.fromJson(it) } },
                inputTmp30d = json.fields["input_tmp_30d"].readList { readObject(it) { ModelModelPerformance.fromJson(it) } },
                outputTmp30d = json.fields["output_tmp_30d"].readList { readObject(it) { ModelModelPerformance.fromJson(it) } },
                rpm30d = json.fields["rpm_30d"].readList { readObject(it) { ModelModelPerformance.fromJson(it) } },
                exceedRpmThresholdNum = json.fields["exceed_rpm_threshold_num"].readInt64(),
                exceedTpmThresholdNum = json.fields["exceed_tpm_threshold_num"].readInt64(),
            )
        }
    }
}

/*
 * Represents one point of a training metric as a step and its value. The step is kept as a String
 * in Kotlin, yet it is written with bamInt64NumberOrNull and read back with readInt64. Its wire
 * form therefore goes through the int64 helpers instead of the plain string ones used elsewhere.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64

data class ModelFinetuneTrainingInfoItem(
    val step: String? = null,
    val value: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "step" to bamInt64NumberOrNull(step),
        "value" to bamValueOrNull(value),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ModelFinetuneTrainingInfoItem? = if (json == null) null else ModelFinetuneTrainingInfoItem(
            step = readInt64(json.fields["step"]),
            value = readDouble(json.fields["value"]),
        )
    }
}

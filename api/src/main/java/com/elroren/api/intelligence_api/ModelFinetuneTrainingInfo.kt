/*
 * Holds one named training metric and its series of points. toJson writes the list under
 * metric_data and the name under metric_name. fromJson reverses this and decodes each list element
 * as an object through ModelFinetuneTrainingInfoItem.fromJson.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ModelFinetuneTrainingInfo(
    val metricData: List<ModelFinetuneTrainingInfoItem>? = null,
    val metricName: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "metric_data" to bamValueOrNull(metricData),
        "metric_name" to bamValueOrNull(metricName),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ModelFinetuneTrainingInfo? = if (json == null) null else ModelFinetuneTrainingInfo(
            metricData = readList(json.fields["metric_data"]) { readObject(it) { ModelFinetuneTrainingInfoItem.fromJson(it) } },
            metricName = readString(json.fields["metric_name"]),
        )
    }
}

/*
 * Converts trace attributes (two data URLs and a free-form multimodal map) to and from a JSON
 * object, with toJson and fromJson sharing the same three snake_case keys.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readString

data class TraceAttrTos(
    val inputDataUrl: String? = null,
    val outputDataUrl: String? = null,
    val multimodalData: Map<String, BamValue>? = null
) : BamJsonSerializable {

    /**
     * multimodal_data is handed over as one raw BamValue map with no per-entry conversion, and
     * fromJson reads it back whole with readJsonObject.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "input_data_url" to bamValueOrNull(inputDataUrl),
        "output_data_url" to bamValueOrNull(outputDataUrl),
        "multimodal_data" to bamValueOrNull(multimodalData)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TraceAttrTos? {
            if (json == null) return null
            return TraceAttrTos(
                inputDataUrl = readString(json.fields["input_data_url"]),
                outputDataUrl = readString(json.fields["output_data_url"]),
                multimodalData = readJsonObject(json.fields["multimodal_data"])
            )
        }
    }
}

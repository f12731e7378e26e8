/*
 * Describes one trace filter condition (a field, its type, the values to match, and how they
 * combine) and converts it to and from a JSON object. A condition can nest further conditions in
 * subFilter, so decoding recurses through TraceFilterFields.fromJson.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class TraceFilterField(
    val fieldName: String? = null,
    val fieldType: String? = null,
    val values: List<String>? = null,
    val queryType: String? = null,
    val queryAndOr: String? = null,
    val subFilter: TraceFilterFields? = null,
    val isCustom: Boolean? = null,
    val extraInfo: Map<String, BamValue>? = null
) : BamJsonSerializable {

    /**
     * values and subFilter go straight to bamValueOrNull here, while fromJson needs readList and
     * readObject with explicit element readers to rebuild them.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "field_name" to bamValueOrNull(fieldName),
        "field_type" to bamValueOrNull(fieldType),
        "values" to bamValueOrNull(values),
        "query_type" to bamValueOrNull(queryType),
        "query_and_or" to bamValueOrNull(queryAndOr),
        "sub_filter" to bamValueOrNull(subFilter),
        "is_custom" to bamValueOrNull(isCustom),
        "extra_info" to bamValueOrNull(extraInfo)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TraceFilterField? {
            // A null object returns null before any key is read.
            if (json == null) return null
            // values is rebuilt element by element with readString. sub_filter is rebuilt with
            // readObject calling TraceFilterFields.fromJson, so nested filters decode through the
            // same reader chain as the top level.
            return TraceFilterField(
                fieldName = readString(json.fields["field_name"]),
                fieldType = readString(json.fields["field_type"]),
                values = readList(json.fields["values"]) { readString(it) },
                queryType = readString(json.fields["query_type"]),
                queryAndOr = readString(json.fields["query_and_or"]),
                subFilter = readObject(json.fields["sub_filter"]) { TraceFilterFields.fromJson(it) },
                isCustom = readBoolean(json.fields["is_custom"]),
                extraInfo = readJsonObject(json.fields["extra_info"])
            )
        }
    }
}

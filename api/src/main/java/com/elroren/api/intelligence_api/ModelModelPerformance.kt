package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

/**
 * Its callers name no member of it, so it keeps every key the server sends as written and
 * writes them back unchanged.
 */
data class ModelModelPerformance(
    val fields: Map<String, BamValue> = emptyMap(),
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(fields)

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ModelModelPerformance? = json?.let { ModelModelPerformance(it.fields) }
    }
}

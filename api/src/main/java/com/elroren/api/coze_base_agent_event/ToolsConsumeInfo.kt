/*
 * Carries the usage and credit consumption reported for a tool call, as plain fields mirrored to
 * and from a BamValue object.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ToolsConsumeInfo(
    val productType: String? = null,
    val modelLabel: String? = null,
    val totalCount: String? = null,
    val totalDurationMs: String? = null,
    val totalCredit: String? = null,
    val hasConsume: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "product_type" to bamValueOrNull(productType),
        "model_label" to bamValueOrNull(modelLabel),
        "total_count" to bamInt64NumberOrNull(totalCount),
        "total_duration_ms" to bamInt64NumberOrNull(totalDurationMs),
        "total_credit" to bamInt64NumberOrNull(totalCredit),
        "has_consume" to bamValueOrNull(hasConsume),
    )

    companion object {
        // Returns null for a null object. Otherwise each property is read from its snake_case key
        // on its own, using the reader that matches its wire type.
        fun fromJson(json: BamValue.ObjectValue?): ToolsConsumeInfo? {
            if (json == null) return null
            return ToolsConsumeInfo(
                productType = readString(json.fields["product_type"]),
                modelLabel = readString(json.fields["model_label"]),
                totalCount = readInt64(json.fields["total_count"]),
                totalDurationMs = readInt64(json.fields["total_duration_ms"]),
                totalCredit = readInt64(json.fields["total_credit"]),
                hasConsume = readBoolean(json.fields["has_consume"]),
            )
        }
    }
}

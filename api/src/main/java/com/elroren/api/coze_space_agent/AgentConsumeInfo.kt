/*
 * Converts an agent consumption record between camelCase Kotlin properties and a snake_case JSON
 * object. toJson writes four keys and the companion fromJson reads the same four back. Every
 * property defaults to null, so a record can be built from any subset.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class AgentConsumeInfo(
    val productType: String? = null,
    val modelLabel: String? = null,
    val totalCount: String? = null,
    val totalCredit: String? = null,
) : BamJsonSerializable {
    /**
     * The count and credit are Kotlin strings, but both go through the int64 helper here and
     * through readInt64 in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "product_type" to productType.bamValueOrNull(),
            "model_label" to modelLabel.bamValueOrNull(),
            "total_count" to totalCount.bamInt64NumberOrNull(),
            "total_credit" to totalCredit.bamInt64NumberOrNull(),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AgentConsumeInfo? {
            // A null object gives a null result rather than a record full of nulls.
            if (json == null) {
                return null
            }
            return AgentConsumeInfo(
            productType = readString(json.fields["product_type"]),
            modelLabel = readString(json.fields["model_label"]),
            totalCount = readInt64(json.fields["total_count"]),
            totalCredit = readInt64(json.fields["total_credit"]),
        )
        }
    }
}

/*
 * Converts a bill-item scene summary between its Kotlin form and a BamValue object, using the same
 * four keys in both directions. The scene is parsed by BillCreditUsageScene.fromJson straight from
 * the raw field. The consumption detail stays an untyped map of BamValues rather than being parsed
 * into a class.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readJsonObject

data class BillItemSceneSummary(
    val scene: BillCreditUsageScene? = null,
    val total: Double? = null,
    val ratio: Double? = null,
    val entityConsumeDetail: Map<String, BamValue>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "scene" to scene.bamValueOrNull(),
        "total" to total.bamValueOrNull(),
        "ratio" to ratio.bamValueOrNull(),
        "entity_consume_detail" to entityConsumeDetail.bamValueOrNull()

    )

    companion object {
        // Returns null only when json is null; otherwise each property is read from its key and
        // passed by position.
        fun fromJson(json: BamValue.ObjectValue?): BillItemSceneSummary? {
            if (json == null) return null else {
                return BillItemSceneSummary(
                        BillCreditUsageScene.fromJson(json.fields["scene"]),
                        readDouble(json.fields["total"]),
                        readDouble(json.fields["ratio"]),
                        readJsonObject(json.fields["entity_consume_detail"])
                    )
            }
        }
    }
}

/*
 * Sums up usage for one BillCreditUsageScene with a total, a ratio and a per-entity consumption
 * map, and converts it to and from a BamValue object. The scene is decoded by its own type. The
 * consumption map stays as raw BamValue entries keyed by string, so reading each entry is left to
 * the caller.
 */
package com.elroren.api.flow_marketplace_trade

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

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "scene" to scene.bamValueOrNull(),
            "total" to total.bamValueOrNull(),
            "ratio" to ratio.bamValueOrNull(),
            "entity_consume_detail" to entityConsumeDetail.bamValueOrNull(),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BillItemSceneSummary? {
            if (json == null) return null
            return BillItemSceneSummary(
                scene = BillCreditUsageScene.fromJson(json.fields["scene"]),
                total = json.fields["total"].readDouble(),
                ratio = json.fields["ratio"].readDouble(),
                entityConsumeDetail = json.fields["entity_consume_detail"].readJsonObject(),
            )
        }
    }
}

/*
 * Wraps the list of scene usage summaries and converts it to and from a BamValue object under the
 * key scenes.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class BillGetItemCreditSummaryData(
    /**
     * 使用量汇总数据
     */
    public val scenes: List<BillItemSceneSummary>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "scenes" to scenes.bamValueOrNull(),
    )

    public companion object {
        // Returns null for a null input. Otherwise each scenes element is decoded through
        // readObject and BillItemSceneSummary.fromJson.
        public fun fromJson(json: BamValue.ObjectValue?): BillGetItemCreditSummaryData? {
            if (json == null) return null
            return BillGetItemCreditSummaryData(
                scenes = json.fields["scenes"].readList { it.readObject { it -> BillItemSceneSummary.fromJson(it) } },
            )
        }
    }
}

/*
 * Pairs a total count of skills with the count already synced, and sends both as numbers under
 * "all_count" and "synced_count".
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class PublicApiSkillCounter(
    val allCount: Double? = null,
    val syncedCount: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "all_count" to bamValueOrNull(allCount),
        "synced_count" to bamValueOrNull(syncedCount),
    )

    companion object {
        fun fromJson(json: ObjectValue?): PublicApiSkillCounter? = json?.let { PublicApiSkillCounter(
            allCount = readDouble(json.fields["all_count"]),
            syncedCount = readDouble(json.fields["synced_count"]),
        ) }
    }
}

/*
 * Holds a list of AdminApiAdminOpLog entries and a total count. They are written under op_logs and
 * total_count and read back from the same keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

data class AdminApiGetOpLogData(
    val opLogs: List<AdminApiAdminOpLog>? = null,
    val totalCount: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "op_logs" to bamValueOrNull(opLogs),
            "total_count" to bamValueOrNull(totalCount),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiGetOpLogData? {
            val obj = json ?: return null
            return AdminApiGetOpLogData(
                opLogs = readList(obj.fields["op_logs"]) { item -> readObject(item) { AdminApiAdminOpLog.fromJson(it) } },
                totalCount = readDouble(obj.fields["total_count"]),
            )
        }
    }
}

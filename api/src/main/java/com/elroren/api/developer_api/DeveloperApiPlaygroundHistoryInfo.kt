/*
 * Carries one playground history record, with an id, a type, info text, a time kept as a string
 * and a numeric version, and converts it to and from a BamValue object with snake_case keys. The
 * type is decoded by DeveloperApiHistoryType's own fromJson, and every other field goes through
 * the shared read helpers.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class DeveloperApiPlaygroundHistoryInfo(
    val historyId: String? = null,
    val historyType: DeveloperApiHistoryType? = null,
    val historyInfo: String? = null,
    val historyTime: String? = null,
    val historyVersion: Double? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * A null object yields null; history_type is passed on as a raw BamValue, so the enum
         * alone decides which entry it becomes.
         */
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiPlaygroundHistoryInfo? {
            if (json == null) return null
            return DeveloperApiPlaygroundHistoryInfo(
                historyId = json.fields["history_id"].readString(),
                historyType = DeveloperApiHistoryType.fromJson(json.fields["history_type"]),
                historyInfo = json.fields["history_info"].readString(),
                historyTime = json.fields["history_time"].readString(),
                historyVersion = json.fields["history_version"].readDouble(),
            )
        }
    }

    /**
     * Keys must match fromJson exactly, or a field written here would not be read back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "history_id" to historyId.bamValueOrNull(),
        "history_type" to historyType.bamValueOrNull(),
        "history_info" to historyInfo.bamValueOrNull(),
        "history_time" to historyTime.bamValueOrNull(),
        "history_version" to historyVersion.bamValueOrNull(),
    )
}

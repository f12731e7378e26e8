/*
 * Holds the time range and enterprise id of a bill export request and converts them to and from a
 * BamValue object. All three fields are Strings. fromJson reads each one back with readString
 * under the same key that toJson writes, and it does not convert the timestamps to numbers.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * Request for a credit bill export over a time range. Timestamps are carried as strings, as in
 * the other export task requests.
 */
data class BillPublicCreateBillExportTaskRequest(
    val startTimestamp: String? = null,
    val endTimestamp: String? = null,
    val enterpriseId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "start_timestamp" to bamValueOrNull(startTimestamp),
        "end_timestamp" to bamValueOrNull(endTimestamp),
        "enterprise_id" to bamValueOrNull(enterpriseId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BillPublicCreateBillExportTaskRequest? {
            // A null object gives a null request.
            if (json == null) return null
            return BillPublicCreateBillExportTaskRequest(
                startTimestamp = readString(json.fields["start_timestamp"]),
                endTimestamp = readString(json.fields["end_timestamp"]),
                enterpriseId = readString(json.fields["enterprise_id"]),
            )
        }
    }
}

/*
 * Carries the query parameters for fetching account bills and maps them to and from a BamValue
 * object. The timestamps and user id are held as strings but are written with bamInt64NumberOrNull
 * and read back with readInt64. Only accountType uses the plain value and string helpers.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class AccountGetAccountBillsRequest(
    val accountType: String? = null,
    val startTimestampMs: String? = null,
    val endTimestampMs: String? = null,
    val userID: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "account_type" to bamValueOrNull(accountType),
        "start_timestamp_ms" to bamInt64NumberOrNull(startTimestampMs),
        "end_timestamp_ms" to bamInt64NumberOrNull(endTimestampMs),
        "UserID" to bamInt64NumberOrNull(userID),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AccountGetAccountBillsRequest? {
            if (json == null) return null
            return AccountGetAccountBillsRequest(
                accountType = readString(json.fields["account_type"]),
                startTimestampMs = readInt64(json.fields["start_timestamp_ms"]),
                endTimestampMs = readInt64(json.fields["end_timestamp_ms"]),
                userID = readInt64(json.fields["UserID"]),
            )
        }
    }
}

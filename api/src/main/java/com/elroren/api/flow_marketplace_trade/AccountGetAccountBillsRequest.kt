/*
 * Request for an account's bills within a time window, carrying the account type, start and end
 * times in milliseconds, and the user, converted to and from a BamValue object.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class AccountGetAccountBillsRequest(
    public val accountType: String? = null,
    public val startTimestampMs: String? = null,
    public val endTimestampMs: String? = null,
    public val userID: String? = null,
) : BamJsonSerializable {
    /**
     * The time bounds and userID are Strings sent through the int64 helper, while accountType goes
     * as a plain value; the keys match those fromJson reads.
     */
    override fun toJson(): ObjectValue = bamObject(
        "account_type" to accountType.bamValueOrNull(),
        "start_timestamp_ms" to startTimestampMs.bamInt64NumberOrNull(),
        "end_timestamp_ms" to endTimestampMs.bamInt64NumberOrNull(),
        "UserID" to userID.bamInt64NumberOrNull(),
    )

    public companion object {
        // A null json returns null; otherwise the three numeric fields are read with readInt64
        // from the same keys toJson writes.
        public fun fromJson(json: ObjectValue?): AccountGetAccountBillsRequest? = json?.let { obj ->
            AccountGetAccountBillsRequest(
                accountType = obj.fields["account_type"].readString(),
                startTimestampMs = obj.fields["start_timestamp_ms"].readInt64(),
                endTimestampMs = obj.fields["end_timestamp_ms"].readInt64(),
                userID = obj.fields["UserID"].readInt64(),
            )
        }
    }
}

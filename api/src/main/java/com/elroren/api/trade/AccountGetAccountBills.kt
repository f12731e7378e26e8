/*
 * Holds the list of bill details for an account and maps it to and from a BamValue object under
 * the key bill_details. fromJson rebuilds each list element through AccountBillDetail.fromJson.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class AccountGetAccountBills(
    val billDetails: List<AccountBillDetail>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bill_details" to bamValueOrNull(billDetails),
    )

    companion object {
        // A null input gives null, not an empty instance, so callers can tell a missing object
        // from one with no bills.
        fun fromJson(json: BamValue.ObjectValue?): AccountGetAccountBills? {
            if (json == null) return null
            return AccountGetAccountBills(
                billDetails = readList(json.fields["bill_details"]) { value ->
                    readObject(value) { AccountBillDetail.fromJson(it) }
                },
            )
        }
    }
}

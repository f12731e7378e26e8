/*
 * Holds optional user details, organization details, a counter map of raw BAM values and an amount
 * kept as text, and maps them to and from a BAM object. toJson and fromJson use the same four
 * snake_case keys, so a value written by one reads back through the other.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readObject
import com.elroren.api.readString

data class BillEntityUsageSummaryItem(
    val userInfo: BillBillUserInfo? = null,
    val organizationInfo: BillBillOrganizationInfo? = null,
    val entityCounter: Map<String, BamValue>? = null,
    val changeAmountStr: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_info" to userInfo.bamValueOrNull(),
        "organization_info" to organizationInfo.bamValueOrNull(),
        "entity_counter" to entityCounter.bamValueOrNull(),
        "change_amount_str" to changeAmountStr.bamValueOrNull()
    )

    companion object {
        // Null input gives null, and any missing key leaves its field null. The nested objects go
        // to their own fromJson, while entityCounter stays as raw values without further decoding.
        fun fromJson(json: BamValue.ObjectValue?): BillEntityUsageSummaryItem? =
            if (json == null) null else BillEntityUsageSummaryItem(
                userInfo = json.fields["user_info"].readObject { BillBillUserInfo.fromJson(it) },
                organizationInfo = json.fields["organization_info"].readObject { BillBillOrganizationInfo.fromJson(it) },
                entityCounter = json.fields["entity_counter"].readJsonObject(),
                changeAmountStr = json.fields["change_amount_str"].readString()
            )
    }
}

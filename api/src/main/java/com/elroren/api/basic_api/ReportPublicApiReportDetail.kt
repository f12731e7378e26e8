/*
 * Holds the details sent with a report: text, image references, reason codes, a money-loss flag
 * and amount, transfer records and message ids. It converts them to and from BamValue objects, and
 * toJson and fromJson use the same snake_case keys in both directions.
 */
package com.elroren.api.basic_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class ReportPublicApiReportDetail(
    val description: String? = null,
    val images: List<String>? = null,
    val reasonCodes: List<Double>? = null,
    val involveMoneyLoss: Boolean? = null,
    val moneyAmount: String? = null,
    val transferRecords: List<String>? = null,
    val messageIds: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "description" to bamValueOrNull(description),
        "images" to bamValueOrNull(images),
        "reason_codes" to bamValueOrNull(reasonCodes),
        "involve_money_loss" to bamValueOrNull(involveMoneyLoss),
        "money_amount" to bamInt64NumberOrNull(moneyAmount),
        "transfer_records" to bamValueOrNull(transferRecords),
        "message_ids" to bamValueOrNull(messageIds),
    )

    companion object {
        // Returns null for a null input. Each list is read element by element with the reader
        // given to readList.
        fun fromJson(json: BamValue.ObjectValue?): ReportPublicApiReportDetail? {
            if (json == null) return null
            return ReportPublicApiReportDetail(
                description = readString(json.fields["description"]),
                images = readList(json.fields["images"]) { readString(it) },
                reasonCodes = readList(json.fields["reason_codes"]) { readDouble(it) },
                involveMoneyLoss = readBoolean(json.fields["involve_money_loss"]),
                moneyAmount = readInt64(json.fields["money_amount"]),
                transferRecords = readList(json.fields["transfer_records"]) { readString(it) },
                messageIds = readList(json.fields["message_ids"]) { readString(it) },
            )
        }
    }
}

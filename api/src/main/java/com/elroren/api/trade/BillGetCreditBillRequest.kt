/*
 * Holds the filters and paging values for a credit bill query and converts them to and from the
 * BAM JSON object model. fromJson reads each snake_case key through a matching reader helper and
 * passes the results to the constructor by position. toJson writes the same keys back, so the two
 * key lists and the parameter order must stay in step. Every field is nullable with a null
 * default, so a caller sets only the filters it needs.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class BillGetCreditBillRequest(
    val startTimestamp: String? = null,
    val endTimestamp: String? = null,
    val changeTypes: List<CommonCreditChangeType>? = null,
    val cozeAccountId: String? = null,
    val cozeAccountType: CommonCozeAccountType? = null,
    val pageSize: Double? = null,
    val pageToken: String? = null,
    val enterpirseId: String? = null,
    val organizationId: String? = null,
    val billOwner: BillBillOwner? = null,
    val cozeUserId: String? = null,
    val entityId: String? = null,
    val entityType: CommonBenefitEntityType? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * A null object yields null rather than an empty request; otherwise each field comes from
         * its own key, and keys not listed here are never read.
         */
        fun fromJson(json: BamValue.ObjectValue?): BillGetCreditBillRequest? =
            if (json == null) {
                null
            } else {
                // Arguments are positional, so adding or reordering a constructor parameter needs
                // the same change here or values land in the wrong field; the two timestamps are
                // read with the int64 reader yet kept as String?.
                BillGetCreditBillRequest(
                    readInt64(json.fields["start_timestamp"]),
                    readInt64(json.fields["end_timestamp"]),
                    readList(json.fields["change_types"]) { value -> CommonCreditChangeType.fromJson(value) },
                    readString(json.fields["coze_account_id"]),
                    CommonCozeAccountType.fromJson(json.fields["coze_account_type"]),
                    readDouble(json.fields["page_size"]),
                    readString(json.fields["page_token"]),
                    readString(json.fields["enterpirse_id"]),
                    readString(json.fields["organization_id"]),
                    BillBillOwner.fromJson(json.fields["bill_owner"]),
                    readString(json.fields["coze_user_id"]),
                    readString(json.fields["entity_id"]),
                    CommonBenefitEntityType.fromJson(json.fields["entity_type"]),
                )
            }
    }

    /**
     * Keys mirror those read in fromJson, including the enterpirse_id spelling, so a request
     * written here reads back into the same fields; the timestamps use the int64 helper to pair
     * with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "start_timestamp" to bamInt64NumberOrNull(startTimestamp),
            "end_timestamp" to bamInt64NumberOrNull(endTimestamp),
            "change_types" to bamValueOrNull(changeTypes),
            "coze_account_id" to bamValueOrNull(cozeAccountId),
            "coze_account_type" to bamValueOrNull(cozeAccountType),
            "page_size" to bamValueOrNull(pageSize),
            "page_token" to bamValueOrNull(pageToken),
            "enterpirse_id" to bamValueOrNull(enterpirseId),
            "organization_id" to bamValueOrNull(organizationId),
            "bill_owner" to bamValueOrNull(billOwner),
            "coze_user_id" to bamValueOrNull(cozeUserId),
            "entity_id" to bamValueOrNull(entityId),
            "entity_type" to bamValueOrNull(entityType),
        )
}

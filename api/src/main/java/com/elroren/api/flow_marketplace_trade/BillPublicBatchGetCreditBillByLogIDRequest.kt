/*
 * Describes a request for credit bills by log IDs or record root IDs within an enterprise, with an
 * optional flag for billing detail, and converts it to and from a BamValue object.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class BillPublicBatchGetCreditBillByLogIDRequest(
    val logIds: List<String>? = null,
    val recordRootIds: List<String>? = null,
    val enterpriseId: String? = null,
    val needBillingDetail: Boolean? = null,
) : BamJsonSerializable {
    /**
     * Record root IDs are strings in Kotlin but are written with bamInt64ListOrNull and read back
     * with readInt64, whereas logIds use plain string handling.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "log_ids" to bamValueOrNull(logIds),
            "record_root_ids" to bamInt64ListOrNull(recordRootIds),
            "enterprise_id" to bamValueOrNull(enterpriseId),
            "need_billing_detail" to bamValueOrNull(needBillingDetail),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BillPublicBatchGetCreditBillByLogIDRequest? {
            // A null object yields null. Each list goes through readList, whose lambda decodes one
            // element at a time.
            if (json == null) return null
            return BillPublicBatchGetCreditBillByLogIDRequest(
                readList(json.fields["log_ids"]) { readString(it) },
                readList(json.fields["record_root_ids"]) { readInt64(it) },
                readString(json.fields["enterprise_id"]),
                readBoolean(json.fields["need_billing_detail"]),
            )
        }
    }
}

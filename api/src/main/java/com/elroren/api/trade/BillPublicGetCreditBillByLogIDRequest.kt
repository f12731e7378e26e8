/*
 * Models a request for the billing details of one log entry, with an optional log id, an
 * enterprise id and a flag asking for the detailed breakdown. toJson and fromJson map the
 * camelCase properties onto the snake_case keys log_id, enterprise_id and need_billing_detail, so
 * a key renamed in one method must be renamed in the other.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

/**
 * BillPublicGetCreditBillByLogIDRequest represents the request for querying billing details
 */
data class BillPublicGetCreditBillByLogIDRequest(
    val logId: String? = null,
    val enterpriseId: String? = null,
    val needBillingDetail: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "log_id" to bamValueOrNull(logId),
            "enterprise_id" to bamValueOrNull(enterpriseId),
            "need_billing_detail" to bamValueOrNull(needBillingDetail)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BillPublicGetCreditBillByLogIDRequest? {
            // A missing object gives null rather than an empty request.
            if (json == null) return null
            val fields = json.fields
            return BillPublicGetCreditBillByLogIDRequest(
                logId = readString(fields["log_id"]),
                enterpriseId = readString(fields["enterprise_id"]),
                needBillingDetail = readBoolean(fields["need_billing_detail"])
            )
        }
    }
}

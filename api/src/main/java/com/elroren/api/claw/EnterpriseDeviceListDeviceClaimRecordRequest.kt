/*
 * Carries the query for a paged list of device claim records and converts it to and from the JSON
 * object model. toJson and fromJson use the same five snake_case keys, so renaming a key in one
 * place without the other breaks the round trip.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString
import com.elroren.api.readDouble

data class EnterpriseDeviceListDeviceClaimRecordRequest(
    val cursor: String? = null,
    val pageSize: Double? = null,
    val status: DeviceApprovalStatus? = null,
    val keyword: String? = null,
    val enterpriseId: String? = null,
) : BamJsonSerializable {
    /**
     * Each property is passed to bamObject even when it is null, and bamValueOrNull decides how a
     * missing value is represented.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "cursor" to bamValueOrNull(cursor),
        "page_size" to bamValueOrNull(pageSize),
        "status" to bamValueOrNull(status),
        "keyword" to bamValueOrNull(keyword),
        "enterprise_id" to bamValueOrNull(enterpriseId),
    )

    companion object {
        // A null object yields null rather than an empty request. status goes through
        // DeviceApprovalStatus.fromJson instead of a plain reader because it is a typed value.
        fun fromJson(json: BamValue.ObjectValue?): EnterpriseDeviceListDeviceClaimRecordRequest? = json?.let {
            EnterpriseDeviceListDeviceClaimRecordRequest(
                cursor = readString(it.fields["cursor"]),
                pageSize = readDouble(it.fields["page_size"]),
                status = DeviceApprovalStatus.fromJson(it.fields["status"]),
                keyword = readString(it.fields["keyword"]),
                enterpriseId = readString(it.fields["enterprise_id"]),
            )
        }
    }
}

/*
 * Carries the filters and paging for a device list query and converts them to and from the JSON
 * object model. Its six optional properties map to snake_case keys that toJson and fromJson share.
 * cloudDeviceType is decoded through DeviceDeviceType.fromJson, while status stays a plain string
 * here, unlike the claim record request, which types its status.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString
import com.elroren.api.readDouble

data class EnterpriseDeviceListDeviceRequest(
    val cursor: String? = null,
    val pageSize: Double? = null,
    val keyword: String? = null,
    val cloudDeviceType: DeviceDeviceType? = null,
    val status: String? = null,
    val enterpriseId: String? = null,
) : BamJsonSerializable {
    /**
     * Each key is handed to bamObject even when its value is null. Whether it then appears in the
     * output depends on bamValueOrNull and bamObject.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "cursor" to bamValueOrNull(cursor),
        "page_size" to bamValueOrNull(pageSize),
        "keyword" to bamValueOrNull(keyword),
        "cloud_device_type" to bamValueOrNull(cloudDeviceType),
        "status" to bamValueOrNull(status),
        "enterprise_id" to bamValueOrNull(enterpriseId),
    )

    companion object {
        // A null object gives null. The key strings must match those in toJson exactly for a
        // request to survive a round trip.
        fun fromJson(json: BamValue.ObjectValue?): EnterpriseDeviceListDeviceRequest? = json?.let {
            EnterpriseDeviceListDeviceRequest(
                cursor = readString(it.fields["cursor"]),
                pageSize = readDouble(it.fields["page_size"]),
                keyword = readString(it.fields["keyword"]),
                cloudDeviceType = DeviceDeviceType.fromJson(it.fields["cloud_device_type"]),
                status = readString(it.fields["status"]),
                enterpriseId = readString(it.fields["enterprise_id"]),
            )
        }
    }
}

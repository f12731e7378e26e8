/*
 * Carries the request for a page of devices, made up of a cursor, a page size and an enterprise
 * id. It converts this to and from a BamValue object under the keys cursor, page_size and
 * enterprise_id. toJson and fromJson use the same key strings, which must stay in step.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class EnterpriseDeviceListMyDeviceRequest(
    val cursor: String? = null,
    val pageSize: Double? = null,
    val enterpriseId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "cursor" to bamValueOrNull(this@EnterpriseDeviceListMyDeviceRequest.cursor),
            "page_size" to bamValueOrNull(this@EnterpriseDeviceListMyDeviceRequest.pageSize),
            "enterprise_id" to bamValueOrNull(this@EnterpriseDeviceListMyDeviceRequest.enterpriseId),
        )
    }
    companion object {
        /**
         * A null argument returns null before any key is looked up.
         */
        fun fromJson(json: BamValue.ObjectValue?): EnterpriseDeviceListMyDeviceRequest? {
            if (json == null) {
                return null
            }
            return EnterpriseDeviceListMyDeviceRequest(
                cursor = readString(json.fields["cursor"]),
                pageSize = readDouble(json.fields["page_size"]),
                enterpriseId = readString(json.fields["enterprise_id"]),
            )
        }
    }
}

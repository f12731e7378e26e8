/*
 * Wraps the reply to a device reassignment and converts it to and from a BAM object. The reply
 * holds a numeric code, a message and a nested EnterpriseDeviceReassignDeviceData.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable

/** Output for enterpriseDeviceReassignDevice. */
data class EnterpriseDeviceReassignDeviceResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: EnterpriseDeviceReassignDeviceData? = null,
) : BamJsonSerializable {
    override fun toJson(): com.elroren.api.BamValue.ObjectValue = com.elroren.api.bamObject(
        "code" to com.elroren.api.bamValueOrNull(this.code),
        "msg" to com.elroren.api.bamValueOrNull(this.msg),
        "data" to com.elroren.api.bamValueOrNull(this.data),
    )

    companion object {
        // A null object yields null. code is read as a Double, and data goes to readObject with a
        // lambda that builds the nested object through
        // EnterpriseDeviceReassignDeviceData.fromJson.
        fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): EnterpriseDeviceReassignDeviceResponse? = if (json == null) null else EnterpriseDeviceReassignDeviceResponse(
            code = com.elroren.api.readDouble(json.fields["code"]),
            msg = com.elroren.api.readString(json.fields["msg"]),
            data = com.elroren.api.readObject(json.fields["data"]) { value -> EnterpriseDeviceReassignDeviceData.fromJson(value) },
        )
    }
}

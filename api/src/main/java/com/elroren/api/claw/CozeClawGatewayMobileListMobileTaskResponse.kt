/*
 * Models a mobile-task list response of code, msg and a nested data object, converting it to and
 * from a BamValue object under those three keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeClawGatewayMobileListMobileTaskResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: CozeClawGatewayMobileListMobileTaskData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // Returns null for a null object; otherwise it reads each key, handing the nested data to
        // readObject, which parses it with CozeClawGatewayMobileListMobileTaskData.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayMobileListMobileTaskResponse? {
            if (json == null) return null
            return CozeClawGatewayMobileListMobileTaskResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { value -> CozeClawGatewayMobileListMobileTaskData.fromJson(value) },
            )
        }
    }
}

/*
 * Carries the code and msg that answer a video task operation, mapped to and from a BamValue
 * object under the keys "code" and "msg".
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class CozeClawGatewayVideoOperateVideoTaskResponse(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoOperateVideoTaskResponse? {
            // A null object gives a null response, so callers must deal with a missing body
            // themselves.
            if (json == null) return null
            return CozeClawGatewayVideoOperateVideoTaskResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}

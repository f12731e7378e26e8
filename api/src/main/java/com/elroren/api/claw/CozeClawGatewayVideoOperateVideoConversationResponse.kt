/*
 * Carries the code and msg pair that answers a video conversation operation, and maps it to and
 * from a BamValue object. toJson and fromJson use the same two keys, so a value written by one
 * reads back through the other.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class CozeClawGatewayVideoOperateVideoConversationResponse(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoOperateVideoConversationResponse? {
            // A null object gives a null response, not one with empty fields.
            if (json == null) return null
            return CozeClawGatewayVideoOperateVideoConversationResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}

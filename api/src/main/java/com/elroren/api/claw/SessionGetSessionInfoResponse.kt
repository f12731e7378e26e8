/*
 * Holds a reply made of a numeric status code, a message and a SessionGetSessionInfoData payload,
 * which in turn carries the session object. Both directions use the keys code, msg and data.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SessionGetSessionInfoResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: SessionGetSessionInfoData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SessionGetSessionInfoResponse? {
            // A null object gives a null response rather than one whose three fields are all null.
            json ?: return null
            return SessionGetSessionInfoResponse(
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readObject { SessionGetSessionInfoData.fromJson(it) },
            )
        }
    }
}

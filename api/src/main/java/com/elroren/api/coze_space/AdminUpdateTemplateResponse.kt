/*
 * Wraps the reply to an admin template update: a code, a message and an AdminUpdateTemplateData
 * payload. toJson and fromJson use the same three keys.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminUpdateTemplateResponse(
    // 64-bit number kept as its string form
    val code: String? = null,
    val msg: String? = null,
    val data: AdminUpdateTemplateData? = null,
) : BamJsonSerializable {

    /**
     * code is written with bamInt64NumberOrNull rather than bamValueOrNull, and fromJson reads it
     * back with readInt64, so both ends treat it as a 64-bit number.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // A null object gives a null response. Arguments are positional and follow the order code,
        // msg, data.
        fun fromJson(json: BamValue.ObjectValue?): AdminUpdateTemplateResponse? {
            if (json == null) {
                return null
            }
            return AdminUpdateTemplateResponse(
                readInt64(json.fields["code"]),
                readString(json.fields["msg"]),
                readObject(json.fields["data"]) { AdminUpdateTemplateData.fromJson(it) },
            )
        }
    }
}

/*
 * Converts the response to an email send callback between a data class and a BamValue object,
 * using the same keys in both directions.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class EmailEmailSendCallbackResponse(
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * code is written and read through the int64 number helpers, while msg goes through the string
     * helpers.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): EmailEmailSendCallbackResponse? = json?.let {
            EmailEmailSendCallbackResponse(
                code = readInt64(it.fields["code"]),
                msg = readString(it.fields["msg"]),
            )
        }
    }
}

/*
 * Holds the reply to a wait-list info submission, a status code and a message, and maps it to and
 * from a BamValue object under the keys code and msg.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeveloperApiSubmitUserWaitListInfoResponse(
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * code is held as a String but written as a 64-bit integer number; fromJson reads it back into
     * a String with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to code.bamInt64NumberOrNull(),
            "msg" to msg.bamValueOrNull(),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiSubmitUserWaitListInfoResponse? =
            json?.let {
                DeveloperApiSubmitUserWaitListInfoResponse(
                    code = it.fields["code"].readInt64(),
                    msg = it.fields["msg"].readString(),
                )
            }
    }
}

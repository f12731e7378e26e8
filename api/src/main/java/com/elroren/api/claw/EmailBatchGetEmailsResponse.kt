/*
 * Models a batch email fetch reply as a code, a message and an optional EmailBatchGetEmailsData
 * payload. Each part is nullable and converts to and from a BamValue object. fromJson hands the
 * nested "data" object to EmailBatchGetEmailsData.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class EmailBatchGetEmailsResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: EmailBatchGetEmailsData? = null,
) : BamJsonSerializable {
    /**
     * code is a String written with bamInt64NumberOrNull, while msg and data go through
     * bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): EmailBatchGetEmailsResponse? {
            json ?: return null
            // fromJson mirrors toJson key by key, reading code with readInt64 and data only
            // through readObject.
            return EmailBatchGetEmailsResponse(
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readObject { value -> EmailBatchGetEmailsData.fromJson(value) },
            )
        }
    }
}

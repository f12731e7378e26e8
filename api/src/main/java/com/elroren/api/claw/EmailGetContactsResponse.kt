/*
 * Wraps a contacts reply as a code, a message and a nested EmailGetContactsData, converting the
 * whole tree to and from a BamValue object.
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

data class EmailGetContactsResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: EmailGetContactsData? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // code is kept as a String yet read with readInt64 and written by the int64 helper; the
        // nested data object is delegated to EmailGetContactsData.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): EmailGetContactsResponse? = json?.let {
            EmailGetContactsResponse(
                code = it.fields["code"].readInt64(),
                msg = it.fields["msg"].readString(),
                data = it.fields["data"].readObject { item -> EmailGetContactsData.fromJson(item) },
            )
        }
    }
}

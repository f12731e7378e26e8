/*
 * Models the reply to a web-URL request for a resource as a status code, a message and an optional
 * nested data object, each nullable. toJson and fromJson use the same three keys, so a value
 * written by one can be read back by the other. The code is kept as a String even though it is
 * written and read through the Int64 helpers.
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

data class ResourceGetWebUrlResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: ResourceGetWebUrlResponseData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // A null input object gives a null response. The "data" field is handed to
        // ResourceGetWebUrlResponseData.fromJson through readObject, which is how the nested
        // short, QR-code and long URLs get parsed.
        fun fromJson(json: BamValue.ObjectValue?): ResourceGetWebUrlResponse? = json?.let {
            ResourceGetWebUrlResponse(
                code = it.fields["code"].readInt64(),
                msg = it.fields["msg"].readString(),
                data = it.fields["data"].readObject { value -> ResourceGetWebUrlResponseData.fromJson(value) },
            )
        }
    }
}

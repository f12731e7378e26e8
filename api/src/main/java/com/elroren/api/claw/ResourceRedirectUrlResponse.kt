/*
 * Models the redirect-url reply: a numeric code, a message and a nested ResourceRedirectUrlData.
 * fromJson reads code with readDouble and msg with readString. It passes the "data" field through
 * readObject to ResourceRedirectUrlData.fromJson, so that class parses the nested payload.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class ResourceRedirectUrlResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: ResourceRedirectUrlData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data),
        )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ResourceRedirectUrlResponse? =
            json?.let {
                ResourceRedirectUrlResponse(
                    code = readDouble(it.fields["code"]),
                    msg = readString(it.fields["msg"]),
                    data = readObject(it.fields["data"]) { value -> ResourceRedirectUrlData.fromJson(value) },
                )
            }
    }
}

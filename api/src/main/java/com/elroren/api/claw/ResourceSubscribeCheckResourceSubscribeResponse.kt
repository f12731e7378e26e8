/*
 * Models the reply to a resource-subscribe check, with an optional numeric code, message and
 * nested data object. toJson writes these under the keys code, msg and data. The companion
 * fromJson reads the same keys back and hands the nested object to
 * ResourceSubscribeCheckResourceSubscribeData.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ResourceSubscribeCheckResourceSubscribeResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: ResourceSubscribeCheckResourceSubscribeData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data)
        )

    companion object {
        // Returns null only when the given object is null; otherwise it always builds a response,
        // and a missing key passes null to its reader.
        fun fromJson(json: BamValue.ObjectValue?): ResourceSubscribeCheckResourceSubscribeResponse? =
            json?.let {
                ResourceSubscribeCheckResourceSubscribeResponse(
                    code = readDouble(it.fields["code"]),
                    msg = readString(it.fields["msg"]),
                    data = readObject(it.fields["data"]) { value -> ResourceSubscribeCheckResourceSubscribeData.fromJson(value) }
                )
            }
    }
}

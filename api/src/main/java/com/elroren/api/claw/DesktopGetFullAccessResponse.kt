/*
 * Response envelope for the full-access query: a numeric code, a message and a
 * DesktopGetFullAccessData payload. fromJson parses the payload through readObject with a lambda
 * that calls DesktopGetFullAccessData.fromJson, and toJson emits code, msg and data under the same
 * keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class DesktopGetFullAccessResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: DesktopGetFullAccessData? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: ObjectValue?): DesktopGetFullAccessResponse? {
            // Only a null object short-circuits to null; missing keys still produce an instance.
            if (json == null) return null
            return DesktopGetFullAccessResponse(
                code =
                    readDouble(
                        json.fields["code"],
                    ),
                msg =
                    readString(
                        json.fields["msg"],
                    ),
                data =
                    readObject(
                        json.fields["data"],
                    ) { value ->
                        DesktopGetFullAccessData.fromJson(value)
                    },
            )
        }
    }

    /**
     * Keys mirror fromJson, so the written envelope has the shape fromJson reads.
     */
    override fun toJson(): ObjectValue =
        bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data),
        )
}

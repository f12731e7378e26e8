/*
 * Converts the reply to the update call, which holds only a code and a message and no data
 * payload, to and from a BamValue object.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class OceanProjectOceanProjectUpdateResponse(
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // code is a String in Kotlin but uses bamInt64NumberOrNull here and readInt64 in fromJson,
        // so both sides handle it as a 64-bit integer field.
        return bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OceanProjectOceanProjectUpdateResponse? {
            // A null object returns null.
            json ?: return null
            return OceanProjectOceanProjectUpdateResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}

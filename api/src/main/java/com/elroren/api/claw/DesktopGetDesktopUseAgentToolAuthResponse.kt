/*
 * Maps a response envelope of code, msg and nested data between a BamValue object tree and a
 * Kotlin value. fromJson reads each named field through the shared readers and hands the raw data
 * field to DesktopGetDesktopUseAgentToolAuthData.fromJson via readObject. toJson writes the same
 * three keys back.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class DesktopGetDesktopUseAgentToolAuthResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: DesktopGetDesktopUseAgentToolAuthData? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: ObjectValue?): DesktopGetDesktopUseAgentToolAuthResponse? {
            // A null input yields a null result, and any non-null object yields an instance whose
            // fields hold whatever each reader returns.
            if (json == null) return null
            return DesktopGetDesktopUseAgentToolAuthResponse(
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
                        DesktopGetDesktopUseAgentToolAuthData.fromJson(value)
                    },
            )
        }
    }

    /**
     * Each field, null or not, goes through bamValueOrNull under the same key that fromJson reads.
     */
    override fun toJson(): ObjectValue =
        bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data),
        )
}

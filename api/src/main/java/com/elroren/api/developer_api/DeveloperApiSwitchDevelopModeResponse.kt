/*
 * Holds a response code and message and converts them to and from a BamValue object keyed "code"
 * and "msg"; fromJson rebuilds what toJson writes.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeveloperApiSwitchDevelopModeResponse(
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * The code is a String here but is written with bamInt64NumberOrNull, so it goes out as a
     * 64-bit number, and fromJson reads it back with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiSwitchDevelopModeResponse? {
            // A null object yields no response at all, rather than one with empty fields.
            if (json == null) return null
            return DeveloperApiSwitchDevelopModeResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}

/*
 * Response carrying a result code and a message. In Kotlin, code is held as a String, but it is
 * written with the int64 number helper and read back with readInt64. On the wire it therefore
 * travels as a 64-bit number, while msg stays plain text.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ProjectMarkProjectHistoryResponse(
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectMarkProjectHistoryResponse? {
            // Absent input gives null rather than an empty response.
            if (json == null) return null
            return ProjectMarkProjectHistoryResponse(
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
            )
        }
    }
}

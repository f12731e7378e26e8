/*
 * Converts an admin delete-SEM-URL reply to and from a BamValue object, and toJson and fromJson
 * use the same two keys, so what one writes the other reads back.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * code is kept as String? but is written through the int64 number helper and read through
 * readInt64.
 */
data class AdminDeleteSEMUrlResponse(
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminDeleteSEMUrlResponse? {
            if (json == null) {
                return null
            }
            return AdminDeleteSEMUrlResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}

/*
 * Converts an admin delete-task-example reply to and from a BamValue object, and toJson and
 * fromJson share the keys "code" and "msg".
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
 * code is a String? property, yet it is written through the int64 number helper and read back
 * through readInt64.
 */
data class AdminDeleteTaskExampleResponse(
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminDeleteTaskExampleResponse? {
            // Only a null object gives null.
            if (json == null) {
                return null
            }
            return AdminDeleteTaskExampleResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}

/*
 * Converts an admin delete-task-example-category reply to and from a BamValue object, and toJson
 * and fromJson share the keys "code" and "msg".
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
 * code is held as String? but goes through the int64 number helper when written and through
 * readInt64 when read.
 */
data class AdminDeleteTaskExampleCategoryResponse(
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminDeleteTaskExampleCategoryResponse? {
            // Only a null object gives null.
            if (json == null) {
                return null
            }
            return AdminDeleteTaskExampleCategoryResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}

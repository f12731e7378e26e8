/*
 * Holds a response's code and message and converts them to and from a BamValue object under the
 * keys code and msg.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class AddCollaboratorResponse(
    /**
     * 错误码
     */
    val code: Double? = null,
    /**
     * 错误信息
     */
    val msg: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
    )

    companion object {

        // Null input gives null rather than a response with empty fields.
        fun fromJson(json: BamValue.ObjectValue?): AddCollaboratorResponse? {
            if (json == null) return null
            return AddCollaboratorResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}

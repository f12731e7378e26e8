/*
 * Converts a reply made of a numeric code and a message to and from a BamValue object. Both
 * directions use the keys "code" and "msg", so fromJson reads back what toJson writes.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class RemoveCollaboratorResponse(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
        )
    }
    
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RemoveCollaboratorResponse? {
            // A null input gives a null result rather than an empty response.
            val obj = json ?: return null
            return RemoveCollaboratorResponse(
                code = readDouble(obj.fields["code"]),
                msg = readString(obj.fields["msg"]),
            )
        }
    }
}

/*
 * Holds a reply of just a numeric code and a message, with no data object, and maps it to and from
 * a BamValue object keyed "code" and "msg".
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ModifyCollaboratorResponse(
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull()
    )
    companion object {
        // Null input gives null; both fields otherwise come from the keys that toJson writes.
        fun fromJson(json: BamValue.ObjectValue?) = json?.let {
            ModifyCollaboratorResponse(
                code = it.fields["code"].readDouble(),
                msg = it.fields["msg"].readString()
            )
        }
    }
}

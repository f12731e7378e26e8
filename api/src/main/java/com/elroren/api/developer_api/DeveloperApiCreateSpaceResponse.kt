/*
 * Converts the create-space reply, a code and message plus the new space id and a check_not_pass
 * flag, to and from a BamValue object with matching snake_case keys on both sides.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeveloperApiCreateSpaceResponse(
    val code: String? = null,
    val msg: String? = null,
    val id: String? = null,
    val checkNotPass: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "id" to bamValueOrNull(id),
        "check_not_pass" to bamValueOrNull(checkNotPass)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCreateSpaceResponse? {
            json ?: return null
            return DeveloperApiCreateSpaceResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                id = readString(json.fields["id"]),
                checkNotPass = readBoolean(json.fields["check_not_pass"])
            )
        }
    }
}

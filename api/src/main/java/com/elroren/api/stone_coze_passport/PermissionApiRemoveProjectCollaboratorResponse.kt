/*
 * Models the reply to removeProjectCollaborator as an optional numeric code and an optional
 * message, mapped to and from the keys code and msg.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class PermissionApiRemoveProjectCollaboratorResponse(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        // Returns null only when json is null. The key names here must match those in toJson, or a
        // serialized response will not read back.
        fun fromJson(json: BamValue.ObjectValue?): PermissionApiRemoveProjectCollaboratorResponse? = json?.let {
            PermissionApiRemoveProjectCollaboratorResponse(
                code = it.fields["code"].readDouble(),
                msg = it.fields["msg"].readString(),
            )
        }
    }
}

/*
 * Represents the reply to a secret update, which carries only a numeric code and a message, and
 * converts it to and from a BamValue object.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class UpdateProjectSecretResponse(
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to this.code.bamValueOrNull(),
        "msg" to this.msg.bamValueOrNull()
    )

    companion object {
        // Reads code as a Double and msg as a String from the same keys toJson writes. A null
        // input returns null.
        fun fromJson(json: BamValue.ObjectValue?): UpdateProjectSecretResponse? {
            if (json == null) {
                return null
            }
            return UpdateProjectSecretResponse(
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString()
            )
        }
    }
}

/*
 * Holds the code and message returned after deleting an agent access token, serialized under the
 * code and msg keys.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class DeleteAgentAccessTokenResponse(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
    )

    companion object {
        // code goes through readDouble, so a numeric code comes back as a Double, not an integer
        // type.
        fun fromJson(json: BamValue.ObjectValue?): DeleteAgentAccessTokenResponse? = json?.let {
            DeleteAgentAccessTokenResponse(
                code = it.fields["code"].readDouble(),
                msg = it.fields["msg"].readString(),
            )
        }
    }
}

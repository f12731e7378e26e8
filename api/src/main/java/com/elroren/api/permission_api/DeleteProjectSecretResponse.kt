/*
 * Holds a response's code and message and converts them to and from a BamValue object under the
 * keys "code" and "msg".
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class DeleteProjectSecretResponse(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeleteProjectSecretResponse? {
            // A null object gives a null response.
            val source = json ?: return null
            return DeleteProjectSecretResponse(
            code = source.fields["code"].readDouble(),
            msg = source.fields["msg"].readString(),
            )
        }
    }
}

/*
 * Carries a numeric code and a message and maps them to and from a BamValue object, using "code"
 * and "msg" as keys in both directions.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class DeleteProjectUserResponse(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeleteProjectUserResponse? {
            // With no input object there is nothing to decode, so the result is null.
            val source = json ?: return null
            return DeleteProjectUserResponse(
            code = source.fields["code"].readDouble(),
            msg = source.fields["msg"].readString(),
            )
        }
    }
}

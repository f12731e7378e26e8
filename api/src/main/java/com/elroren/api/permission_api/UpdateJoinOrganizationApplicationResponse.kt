/*
 * Holds a numeric code and a message for an application update and mirrors them into and out of a
 * BamValue object, using the same "code" and "msg" keys in both directions.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class UpdateJoinOrganizationApplicationResponse(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): UpdateJoinOrganizationApplicationResponse? {
            // The null check comes first, so a missing object ends here as null before any field
            // is read.
            val value = json ?: return null
            return UpdateJoinOrganizationApplicationResponse(
                code = value.fields["code"].readDouble(),
                msg = value.fields["msg"].readString(),
            )
        }
    }
}

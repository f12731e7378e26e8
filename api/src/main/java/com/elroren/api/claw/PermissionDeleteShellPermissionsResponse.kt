/*
 * Converts a delete-shell-permissions response between a Kotlin value and a BamValue object.
 * toJson writes data, code and msg under keys of the same names. fromJson reads those keys back,
 * passing the nested data object to PermissionDeleteShellPermissionsData's fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PermissionDeleteShellPermissionsResponse(
    val data: PermissionDeleteShellPermissionsData? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to data.bamValueOrNull(),
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PermissionDeleteShellPermissionsResponse? {
            // A missing object gives a null response, not one whose fields are all null.
            if (json == null) return null
            // The arguments are positional, so their order must match the constructor: data, code,
            // msg.
            return PermissionDeleteShellPermissionsResponse(
                readObject(json.fields["data"], PermissionDeleteShellPermissionsData.Companion::fromJson),
                readDouble(json.fields["code"]),
                readString(json.fields["msg"]),
            )
        }
    }
}

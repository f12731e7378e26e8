/*
 * Converts an insert-shell-permissions response between a Kotlin value and a BamValue object. Its
 * three fields, data, code and msg, use keys of the same names in both directions. The nested data
 * object is rebuilt by PermissionInsertShellPermissionsData's fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PermissionInsertShellPermissionsResponse(
    val data: PermissionInsertShellPermissionsData? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to data.bamValueOrNull(),
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PermissionInsertShellPermissionsResponse? {
            // A null object short-circuits to a null response.
            if (json == null) return null
            // The arguments are passed by position, so they must stay in the order data, code,
            // msg.
            return PermissionInsertShellPermissionsResponse(
                readObject(json.fields["data"], PermissionInsertShellPermissionsData.Companion::fromJson),
                readDouble(json.fields["code"]),
                readString(json.fields["msg"]),
            )
        }
    }
}

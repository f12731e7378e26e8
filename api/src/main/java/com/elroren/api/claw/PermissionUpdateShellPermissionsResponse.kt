/*
 * Wraps a shell permission update reply in an envelope of data, code and msg. fromJson decodes the
 * nested data object through PermissionUpdateShellPermissionsData.fromJson, which in turn parses
 * the device id and rule list. It then reads code as a number and msg as text.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PermissionUpdateShellPermissionsResponse(
    val data: PermissionUpdateShellPermissionsData? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to data.bamValueOrNull(),
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PermissionUpdateShellPermissionsResponse? {
            if (json == null) return null
            return PermissionUpdateShellPermissionsResponse(
                data = json.fields["data"].readObject { value -> PermissionUpdateShellPermissionsData.fromJson(value) },
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
            )
        }
    }
}

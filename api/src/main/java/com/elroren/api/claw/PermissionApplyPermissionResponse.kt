/*
 * Wraps the reply to an apply-permission request: a code, a message and a nested data object. They
 * are converted to and from a BamValue object under the keys data, code and msg.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PermissionApplyPermissionResponse(
    val data: PermissionApplyPermissionData? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        // A null object yields null. The data field is parsed by passing its object to
        // PermissionApplyPermissionData.fromJson through readObject, and code is read as a Double.
        fun fromJson(json: BamValue.ObjectValue?): PermissionApplyPermissionResponse? = json?.let {
            PermissionApplyPermissionResponse(
                data = readObject(json.fields["data"]) { PermissionApplyPermissionData.fromJson(it) },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}

/*
 * Carries a permission operation's result code, message and affected count, and converts them to
 * and from a BamValue object under snake_case keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * code and affectedCount are Doubles read through readDouble, so whole counts are held as
 * floating-point numbers, e.g. an affected count of 3 is 3.0.
 */
data class PermissionOperatePermissionResponse(
    val code: Double? = null,
    val msg: String? = null,
    val affectedCount: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "affected_count" to bamValueOrNull(affectedCount),
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PermissionOperatePermissionResponse? = if (json == null) null else PermissionOperatePermissionResponse(
            code = readDouble(json.fields["code"]),
            msg = readString(json.fields["msg"]),
            affectedCount = readDouble(json.fields["affected_count"]),
        )
    }
}

/*
 * Models the reply to a desktop operation: a numeric code, a message and a nested
 * DesktopOperateDesktopResult, converted to and from a BamValue object tree. The keys written by
 * toJson must stay identical to the keys read by fromJson, or a field written on one side is not
 * found on the other.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class DesktopOperateDesktopResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: DesktopOperateDesktopResult? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // A null input returns null, and the nested result is built through
        // DesktopOperateDesktopResult.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): DesktopOperateDesktopResponse? = json?.let {
            DesktopOperateDesktopResponse(
                readDouble(it.fields["code"]),
                readString(it.fields["msg"]),
                readObject(it.fields["data"]) { value -> DesktopOperateDesktopResult.fromJson(value) },
            )
        }
    }
}

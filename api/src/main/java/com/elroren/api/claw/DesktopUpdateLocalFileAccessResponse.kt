/*
 * Models the reply to a local file access update as an optional numeric code plus an optional
 * message. fromJson builds it from an object's "code" and "msg" fields, and toJson serialises it
 * back to those fields.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class DesktopUpdateLocalFileAccessResponse(
    public val code: Double? = null,
    public val msg: String? = null,
) : BamJsonSerializable {
    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DesktopUpdateLocalFileAccessResponse? {
            // A missing object produces no response instance at all.
            if (json == null) {
                return null
            }
            return DesktopUpdateLocalFileAccessResponse(
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
    )
}

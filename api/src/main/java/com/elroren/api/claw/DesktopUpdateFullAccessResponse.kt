/*
 * Decodes and encodes the code-and-message reply to a full-access update. "code" is read as a
 * Double and "msg" as a String, both into nullable fields that default to null, and toJson writes
 * them back under the same keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class DesktopUpdateFullAccessResponse(
    public val code: Double? = null,
    public val msg: String? = null,
) : BamJsonSerializable {
    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DesktopUpdateFullAccessResponse? {
            // A null input short-circuits to a null result.
            if (json == null) {
                return null
            }
            return DesktopUpdateFullAccessResponse(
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

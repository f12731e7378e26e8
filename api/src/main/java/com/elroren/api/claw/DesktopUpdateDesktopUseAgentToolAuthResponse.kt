/*
 * Carries the reply to an update of desktop-use agent tool auth as an optional numeric code and
 * message. fromJson reads them from an object's "code" and "msg" fields, and toJson writes them
 * back under the same keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class DesktopUpdateDesktopUseAgentToolAuthResponse(
    public val code: Double? = null,
    public val msg: String? = null,
) : BamJsonSerializable {
    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DesktopUpdateDesktopUseAgentToolAuthResponse? {
            // A null input object yields a null response rather than one with empty fields.
            if (json == null) {
                return null
            }
            return DesktopUpdateDesktopUseAgentToolAuthResponse(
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

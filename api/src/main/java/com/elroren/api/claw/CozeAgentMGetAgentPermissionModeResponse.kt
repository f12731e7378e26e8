/*
 * Wraps a reply with a numeric code, a message and a nested permission-mode payload. toJson writes
 * the three under fixed keys, and the companion fromJson rebuilds them from the same keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeAgentMGetAgentPermissionModeResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: CozeAgentMGetAgentPermissionModeData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull()
    )

    companion object {
        // Returns null for a null object. The data entry goes to readObject with
        // CozeAgentMGetAgentPermissionModeData.fromJson, so the nested payload is parsed by that
        // type's own reader.
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentMGetAgentPermissionModeResponse? {
            if (json == null) {
                return null
            }
            return CozeAgentMGetAgentPermissionModeResponse(
                json.fields["code"].readDouble(),
                json.fields["msg"].readString(),
                json.fields["data"].readObject { CozeAgentMGetAgentPermissionModeData.fromJson(it) }
            )
        }
    }
}

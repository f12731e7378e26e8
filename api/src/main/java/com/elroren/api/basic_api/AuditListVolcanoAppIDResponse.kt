/*
 * Uses the same code, message and data layout as the routing response, but parses data as
 * AuditListVolcanoAppIDData, which in turn parses the app ID list.
 */
package com.elroren.api.basic_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class AuditListVolcanoAppIDResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: AuditListVolcanoAppIDData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AuditListVolcanoAppIDResponse? {
            if (json == null) return null
            return AuditListVolcanoAppIDResponse(
                code = json.fields["code"].readDouble(),
                message = json.fields["message"].readString(),
                data = json.fields["data"].readObject { AuditListVolcanoAppIDData.fromJson(it) },
            )
        }
    }
}

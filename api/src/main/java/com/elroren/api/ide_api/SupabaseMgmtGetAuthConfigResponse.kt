/*
 * Models the reply to an auth config request: a nested email config plus a numeric code and a
 * message. The nested object is parsed by passing its BAM object to
 * SupabaseMgmtAuthEmailConfig.fromJson through readObject.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SupabaseMgmtGetAuthConfigResponse(
    val config: SupabaseMgmtAuthEmailConfig? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "config" to config.bamValueOrNull(),
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: ObjectValue?): SupabaseMgmtGetAuthConfigResponse? {
            if (json == null) return null
            // Only config goes through readObject with a parser lambda; code and msg are read
            // directly as Double and String.
            return SupabaseMgmtGetAuthConfigResponse(
                (json.fields["config"]).readObject { SupabaseMgmtAuthEmailConfig.fromJson(it) },
                (json.fields["code"]).readDouble(),
                (json.fields["msg"]).readString()
            )
        }
    }
}

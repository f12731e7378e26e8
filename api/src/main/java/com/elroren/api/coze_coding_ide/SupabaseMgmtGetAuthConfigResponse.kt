/*
 * Holds the reply to an auth config request: an email auth config plus a numeric code and a msg
 * text. fromJson reads config through readObject, which passes the nested object to
 * SupabaseMgmtAuthEmailConfig.fromJson, and reads code and msg as plain values. toJson writes all
 * three back under the same keys.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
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

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtGetAuthConfigResponse? {
            if (json == null) return null

            return SupabaseMgmtGetAuthConfigResponse(
                config = readObject(json.fields["config"]) { SupabaseMgmtAuthEmailConfig.fromJson(it) },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "config" to bamValueOrNull(config),
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg)
        )
    }
}

/*
 * Wraps the x-coze-token value of an auth config request as a one-field BamValue object, read by
 * fromJson and written by toJson.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SupabaseMgmtGetAuthConfigRequest(
    val xCozeToken: String? = null
) : BamJsonSerializable {

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtGetAuthConfigRequest? {
            if (json == null) return null

            return SupabaseMgmtGetAuthConfigRequest(
                xCozeToken = readString(json.fields["x-coze-token"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "x-coze-token" to bamValueOrNull(xCozeToken)
        )
    }
}

/*
 * Wraps a single confirm code and maps it to and from a BamValue object under the confirm_code
 * key.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiPluginOauthConfirmReq(
    val confirmCode: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "confirm_code" to confirmCode.bamValueOrNull(),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiPluginOauthConfirmReq? {
            // A null object returns null. Otherwise confirmCode is read from confirm_code, the
            // same key toJson writes, so the two stay symmetric.
            if (json == null) return null
            return DeveloperApiPluginOauthConfirmReq(
                confirmCode = json.fields["confirm_code"].readString(),
            )
        }
    }
}

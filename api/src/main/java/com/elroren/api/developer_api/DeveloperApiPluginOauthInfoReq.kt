/*
 * Carries the confirm code for a plugin OAuth info request and converts it to and from a one-field
 * BamValue object keyed confirm_code.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiPluginOauthInfoReq(
    val confirmCode: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "confirm_code" to confirmCode.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiPluginOauthInfoReq? {
            // Null input gives a null request, not an empty one.
            if (json == null) return null
            return DeveloperApiPluginOauthInfoReq(
                json.fields["confirm_code"].readString(),
            )
        }
    }
}

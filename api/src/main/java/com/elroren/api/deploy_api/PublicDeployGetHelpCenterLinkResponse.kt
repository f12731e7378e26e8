/*
 * Models the help-center-link response envelope: an optional numeric code, a message and a nested
 * data object. toJson and fromJson use the same three keys, code, msg and data. Parsing of the
 * nested object is handed to PublicDeployGetHelpCenterLinkData.fromJson through readObject.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicDeployGetHelpCenterLinkResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: PublicDeployGetHelpCenterLinkData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to code.bamValueOrNull(),
            "msg" to msg.bamValueOrNull(),
            "data" to data.bamValueOrNull(),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployGetHelpCenterLinkResponse? {
            // A null input yields a null response, not an instance with every field null, so
            // callers must check both.
            if (json == null) return null
            return PublicDeployGetHelpCenterLinkResponse(
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readObject { PublicDeployGetHelpCenterLinkData.fromJson(it) },
            )
        }
    }
}

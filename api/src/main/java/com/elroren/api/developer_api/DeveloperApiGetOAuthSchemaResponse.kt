/*
 * Carries the OAuth schema reply, with oauthSchema and ideConf as plain strings beside code and
 * msg. toJson and the companion fromJson use the same four snake_case keys, so the two methods
 * must change together.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeveloperApiGetOAuthSchemaResponse(
    val code: String? = null,
    val msg: String? = null,
    val oauthSchema: String? = null,
    val ideConf: String? = null,
) : BamJsonSerializable {
    /**
     * As in the message-list reply, code is a String written through bamInt64NumberOrNull, while
     * the other three properties use bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "oauth_schema" to bamValueOrNull(oauthSchema),
            "ide_conf" to bamValueOrNull(ideConf),
        )
    }
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetOAuthSchemaResponse? {
            // Any non-null object produces an instance, with code read back through readInt64.
            val value = json ?: return null
            return DeveloperApiGetOAuthSchemaResponse(
                code = readInt64(value.fields["code"]),
                msg = readString(value.fields["msg"]),
                oauthSchema = readString(value.fields["oauth_schema"]),
                ideConf = readString(value.fields["ide_conf"]),
            )
        }
    }
}

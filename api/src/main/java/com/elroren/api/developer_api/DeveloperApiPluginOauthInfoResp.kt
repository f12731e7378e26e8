/*
 * Wraps a plugin OAuth info reply as code, msg and a nested data object, and converts this
 * envelope to and from BamValue. The nested object's keys are handled by
 * DeveloperApiPluginOauthInfo.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiPluginOauthInfoResp(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiPluginOauthInfo? = null,
) : BamJsonSerializable {
    /**
     * data is written through bamValueOrNull, and fromJson reads it back with
     * DeveloperApiPluginOauthInfo.fromJson as the parser passed to readObject.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiPluginOauthInfoResp? {
            // Null input gives null before any field is read.
            if (json == null) return null
            return DeveloperApiPluginOauthInfoResp(
                json.fields["code"].readInt64(),
                json.fields["msg"].readString(),
                json.fields["data"].readObject(DeveloperApiPluginOauthInfo.Companion::fromJson),
            )
        }
    }
}

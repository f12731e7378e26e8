/*
 * Wraps one optional returnUrl string and converts it to and from a BamValue object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class FeishuFeishuLoginRequest(
    val returnUrl: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // This key is camelCase, unlike the snake_case keys in EventsThread. It must match the key
        // string in fromJson exactly.
        return bamObject(
            "returnUrl" to bamValueOrNull(returnUrl),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FeishuFeishuLoginRequest? {
            val obj = json ?: return null
            return FeishuFeishuLoginRequest(
                returnUrl = readString(obj.fields["returnUrl"]),
            )
        }
    }
}

/*
 * Envelope for the plugin-cards call. It carries a code, a message and a nested
 * DeveloperApiGetPluginCardsData payload. The Kotlin property code is a String, but on both sides
 * it goes through the int64 helpers rather than the plain string ones.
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

data class DeveloperApiGetPluginCardsResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiGetPluginCardsData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // code is written with bamInt64NumberOrNull to pair with the readInt64 call in fromJson.
        // Keep the two matched when changing either one.
        return bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetPluginCardsResponse? {
            json ?: return null
            return DeveloperApiGetPluginCardsResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) {
                    DeveloperApiGetPluginCardsData.fromJson(it)
                },
            )
        }
    }

}

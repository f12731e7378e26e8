/*
 * Holds the reply to an icon lookup: a code, a message and a DeveloperApiGetIconResponseData
 * payload. toJson builds an object with three keys, and fromJson reads the same keys back, passing
 * the payload to DeveloperApiGetIconResponseData.fromJson.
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

data class DeveloperApiGetIconResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiGetIconResponseData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetIconResponse? {
            if (json == null) {
                return null
            }
            return DeveloperApiGetIconResponse(
                code = readInt64((json.fields["code"])),
                msg = readString((json.fields["msg"])),
                data = readObject((json.fields["data"])) { DeveloperApiGetIconResponseData.fromJson(it) }
            )
        }
    }
}

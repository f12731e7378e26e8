/*
 * Converts a card-info reply to and from the BamValue object tree. toJson writes code, msg and
 * data under the same key names, and the companion fromJson rebuilds the class, passing the nested
 * data object to DeveloperApiCardInfoData.fromJson through readObject.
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

data class DeveloperApiGetCardInfoResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiCardInfoData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // Although code is a String, it is written with bamInt64NumberOrNull and read with
        // readInt64, not with the string helpers.
        return bamObject(("code" to bamInt64NumberOrNull(code)), ("msg" to bamValueOrNull(msg)), ("data" to bamValueOrNull(data)))
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetCardInfoResponse? {
            json ?: return null
            return DeveloperApiGetCardInfoResponse(code = readInt64(json.fields["code"]), msg = readString(json.fields["msg"]), data = readObject(json.fields["data"], { DeveloperApiCardInfoData.fromJson(it) }))
        }
    }
}

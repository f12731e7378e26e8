/*
 * Holds a reply made of a code, a message and a nested data object, and converts it to and from a
 * BamValue object tree under the keys code, msg and data. fromJson hands the data value to
 * DeveloperApiGetGenerateIconInfoData.fromJson, so the payload is parsed by its own class.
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

data class DeveloperApiGetGenerateIconInfoResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiGetGenerateIconInfoData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetGenerateIconInfoResponse? {
            if (json == null) {
                return null
            }
            return DeveloperApiGetGenerateIconInfoResponse(
                code = readInt64((json.fields["code"])),
                msg = readString((json.fields["msg"])),
                data = readObject((json.fields["data"])) { DeveloperApiGetGenerateIconInfoData.fromJson(it) }
            )
        }
    }
}

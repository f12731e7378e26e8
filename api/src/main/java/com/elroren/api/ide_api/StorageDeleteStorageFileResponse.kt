/*
 * Converts a storage delete response to and from a JSON object with the keys code, msg and
 * base_resp. fromJson reads the nested base_resp object through BaseBaseResp.fromJson. toJson
 * writes baseResp back under the same key.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class StorageDeleteStorageFileResponse(
    val code: Double? = null,
    val msg: String? = null,
    val baseResp: BaseBaseResp? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "base_resp" to bamValueOrNull(baseResp)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): StorageDeleteStorageFileResponse? {
            if (json == null) return null
            return StorageDeleteStorageFileResponse(
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
                baseResp = json.fields["base_resp"].readObject { BaseBaseResp.fromJson(it) }
            )
        }
    }
}

/*
 * Holds the reply to an object listing (a StorageStorageData payload, a numeric code, a message
 * and a BaseBaseResp block) and maps it to and from Bam JSON objects. fromJson reads the same
 * snake_case keys that toJson writes, so the two must change together.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class StorageListStorageObjectsResponse(
    val data: StorageStorageData? = null,
    val code: Double? = null,
    val msg: String? = null,
    val baseResp: BaseBaseResp? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "base_resp" to bamValueOrNull(baseResp)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): StorageListStorageObjectsResponse? {
            // A null object yields a null response, not one with every field null.
            if (json == null) return null
            return StorageListStorageObjectsResponse(
                data = readObject(json.fields["data"]) { StorageStorageData.fromJson(it) },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                baseResp = readObject(json.fields["base_resp"]) { BaseBaseResp.fromJson(it) }
            )
        }
    }
}

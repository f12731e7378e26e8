/*
 * Holds the outcome of a storage file upload call and converts it to and from a BamValue object
 * keyed by snake_case names. toJson writes each property under its wire key, and fromJson reads
 * the same keys back, decoding the nested base_resp through BaseBaseResp.fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class StorageUploadStorageFileRPCResponse(
    val objKey: String? = null,
    val url: String? = null,
    val code: Double? = null,
    val msg: String? = null,
    val baseResp: BaseBaseResp? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "obj_key" to bamValueOrNull(objKey),
        "url" to bamValueOrNull(url),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "base_resp" to bamValueOrNull(baseResp),
    )

    companion object {
        // Returns null only when the input object is null, so a missing response gives null rather
        // than an empty instance; otherwise each property is read from its own key independently.
        fun fromJson(json: BamValue.ObjectValue?): StorageUploadStorageFileRPCResponse? =
            json?.let {
                StorageUploadStorageFileRPCResponse(
                    objKey = readString(it.fields["obj_key"]),
                    url = readString(it.fields["url"]),
                    code = readDouble(it.fields["code"]),
                    msg = readString(it.fields["msg"]),
                    baseResp = readObject(it.fields["base_resp"]) { value -> BaseBaseResp.fromJson(value) },
                )
            }
    }
}

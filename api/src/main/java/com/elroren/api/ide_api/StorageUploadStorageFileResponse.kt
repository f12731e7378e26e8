/*
 * Holds the outcome of a storage upload that returns a url_map, converting it to and from a
 * BamValue object keyed by snake_case names. The url_map stays an untyped map of BamValue entries
 * read with readJsonObject, while base_resp is decoded as a nested BaseBaseResp.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readJsonObject
import com.elroren.api.readObject
import com.elroren.api.readString

data class StorageUploadStorageFileResponse(
    val urlMap: Map<String, BamValue>? = null,
    val code: Double? = null,
    val msg: String? = null,
    val baseResp: BaseBaseResp? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "url_map" to bamValueOrNull(urlMap),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "base_resp" to bamValueOrNull(baseResp),
    )

    companion object {
        // Returns null only for a null input object; otherwise every property is filled from its
        // own key independently of the others.
        fun fromJson(json: BamValue.ObjectValue?): StorageUploadStorageFileResponse? =
            json?.let {
                StorageUploadStorageFileResponse(
                    urlMap = readJsonObject(it.fields["url_map"]),
                    code = readDouble(it.fields["code"]),
                    msg = readString(it.fields["msg"]),
                    baseResp = readObject(it.fields["base_resp"]) { value -> BaseBaseResp.fromJson(value) },
                )
            }
    }
}

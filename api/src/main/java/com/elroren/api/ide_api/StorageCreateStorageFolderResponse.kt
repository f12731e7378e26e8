/*
 * Holds the reply to creating a storage folder: a numeric code, a message and a nested base
 * response, all optional. toJson and fromJson share the keys code, msg and base_resp, and fromJson
 * parses the nested part through BaseBaseResp.fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class StorageCreateStorageFolderResponse(
    val code: Double? = null,
    val msg: String? = null,
    val baseResp: BaseBaseResp? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
        "base_resp" to baseResp.bamValueOrNull(),
    )

    companion object {
        // A null object gives a null result, not a response whose fields are all null.
        fun fromJson(json: BamValue.ObjectValue?): StorageCreateStorageFolderResponse? {
            if (json == null) return null
            val map = json.fields
            return StorageCreateStorageFolderResponse(
                code = readDouble(map["code"]),
                msg = readString(map["msg"]),
                baseResp = readObject(map["base_resp"]) { BaseBaseResp.fromJson(it) },
            )
        }
    }
}

/*
 * Models the reply to a folder-list search as a data class that can write itself to a BamValue
 * object and rebuild itself from one. Both directions use the same three keys: "data", "code" and
 * "msg".
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SearchGetFolderListResponse(
    val data: SearchGetFolderListData? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SearchGetFolderListResponse? {
            // A null input gives a null result. Any other object always yields an instance built
            // from whatever the read helpers return for each key.
            json ?: return null
            return SearchGetFolderListResponse(
                data = readObject(json.fields["data"]) { SearchGetFolderListData.fromJson(it) },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}

/*
 * Wraps the type-list response, a status code, a message and a nested data object, and maps it to
 * and from a BamValue object.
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

data class DeveloperApiGetTypeListResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiGetTypeListData? = null,
) : BamJsonSerializable {
    /**
     * The code is held as a String but is written as an int64 number, and fromJson reads it back
     * with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetTypeListResponse? {
            if (json == null) {
                return null
            }
            return DeveloperApiGetTypeListResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { DeveloperApiGetTypeListData.fromJson(it) },
            )
        }
    }
}

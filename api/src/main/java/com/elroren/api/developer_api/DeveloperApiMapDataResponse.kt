/*
 * Holds the reply to a map-data request: a code, a message and an optional DeveloperApiMapDataData
 * payload, each mapped to a BamValue object key of the same name.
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

data class DeveloperApiMapDataResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiMapDataData? = null,
) : BamJsonSerializable {
    /**
     * code is written with bamInt64NumberOrNull, and fromJson reads it back with readInt64, while
     * msg uses the plain string helpers on both sides.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiMapDataResponse? {
            if (json == null) return null
            return DeveloperApiMapDataResponse(
                readInt64(json.fields["code"]),
                readString(json.fields["msg"]),
                readObject(json.fields["data"]) { DeveloperApiMapDataData.fromJson(it) },
            )
        }
    }
}

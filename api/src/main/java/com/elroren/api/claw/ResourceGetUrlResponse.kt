/*
 * Wraps the get-URL reply: toJson writes code, msg and data, and fromJson reads them back, handing
 * the nested object to ResourceGetUrlData.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * code is a Double here, read with readDouble, whereas the storage-usage response keeps its code
 * as a String passed through the int64 helpers.
 */
data class ResourceGetUrlResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: ResourceGetUrlData? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceGetUrlResponse? {
            // A null object yields null rather than an empty response.
            if (json == null) return null
            return ResourceGetUrlResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { ResourceGetUrlData.fromJson(it) }
            )
        }
    }
}

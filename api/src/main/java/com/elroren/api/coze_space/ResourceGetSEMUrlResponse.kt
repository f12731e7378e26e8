/*
 * Converts the SEM URL reply to and from a BamValue object with the keys code, msg and data.
 * toJson writes exactly the keys that fromJson reads.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class ResourceGetSEMUrlResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: ResourceGetSEMUrlData? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceGetSEMUrlResponse? {
            // Null input gives null.
            if (json == null) return null
            // The code field is text routed through the int64 helpers in both directions. The data
            // object is parsed by ResourceGetSEMUrlData.fromJson.
            return ResourceGetSEMUrlResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { ResourceGetSEMUrlData.fromJson(it) },
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamInt64NumberOrNull(this.code),
            "msg" to bamValueOrNull(this.msg),
            "data" to bamValueOrNull(this.data),
        )
    }
}

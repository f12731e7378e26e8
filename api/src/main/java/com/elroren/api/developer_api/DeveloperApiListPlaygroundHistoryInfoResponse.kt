/*
 * Converts the playground-history listing response to and from a BAM object. toJson writes code,
 * msg and data under those same keys. fromJson rebuilds the response and hands the nested data
 * object to DeveloperApiListPlaygroundHistoryInfoResponseData.fromJson. The code field is kept as
 * a String in Kotlin but goes through int64 helpers on both sides.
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

data class DeveloperApiListPlaygroundHistoryInfoResponse(
    /**
     * Status code, written to JSON as an int64 number.
     */
    val code: String? = null,
    val msg: String? = null,
    val `data`: DeveloperApiListPlaygroundHistoryInfoResponseData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(this.data),
        )

    companion object {
        // Returns null only when the whole object is null. Each field is looked up in json.fields
        // on its own, so a missing key reaches its reader as null rather than failing the parse.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiListPlaygroundHistoryInfoResponse? {
            if (json == null) return null
            return DeveloperApiListPlaygroundHistoryInfoResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                `data` =
                    readObject(json.fields["data"]) {
                        DeveloperApiListPlaygroundHistoryInfoResponseData.fromJson(it)
                    },
            )
        }
    }
}

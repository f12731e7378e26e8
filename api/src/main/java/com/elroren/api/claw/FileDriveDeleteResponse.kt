/*
 * Holds the outcome of each path in a delete, along with an overall code and message. fromJson
 * reads each list element as an object and passes it to FileDriveDeleteResult.fromJson. toJson
 * passes the results list to bamValueOrNull as it stands.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class FileDriveDeleteResponse(
    val results: List<FileDriveDeleteResult>? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "results" to bamValueOrNull(results),
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileDriveDeleteResponse? {
            // Null input yields a null response, so callers must handle a missing reply separately
            // from an empty one.
            if (json == null) return null
            return FileDriveDeleteResponse(
                results = readList(json.fields["results"]) { readObject(it) { inner -> FileDriveDeleteResult.fromJson(inner) } },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}

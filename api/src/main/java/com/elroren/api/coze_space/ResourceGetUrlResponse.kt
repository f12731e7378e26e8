/*
 * Wraps a resource URL response made of a code, a message and a nested ResourceGetUrlResponseData
 * payload. fromJson builds the payload by handing the "data" object to
 * ResourceGetUrlResponseData.fromJson. toJson passes the payload to bamValueOrNull as a
 * BamJsonSerializable value.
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

/** Response from getting a URL. */
public data class ResourceGetUrlResponse(
    /** The response code. */
    public val code: String? = null,

    /** The response message. */
    public val msg: String? = null,

    /** The returned data. */
    public val data: ResourceGetUrlResponseData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )
    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ResourceGetUrlResponse? {
            // A null object returns null before any field is read.
            if (json == null) return null
            return ResourceGetUrlResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { ResourceGetUrlResponseData.fromJson(it) },
            )
        }
    }
}

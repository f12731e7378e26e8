/*
 * Carries the reply to an operate-space apply request as a nullable numeric code and message. It
 * converts to and from the Bam JSON object model under the keys "code" and "msg".
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class PlaygroundOperateSpaceApplyResponse(
    val code: Double? = null,

    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        // Returns null only for a null object. A missing key hands null to the matching reader.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundOperateSpaceApplyResponse? =
            json?.let { obj ->
                PlaygroundOperateSpaceApplyResponse(
                    code = readDouble(obj.fields["code"]),
                    msg = readString(obj.fields["msg"]),
                )
            }
    }
}

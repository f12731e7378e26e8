/*
 * Holds the reply to a presentation export: a code, a message and an optional nested data object.
 * Each is serialized under its own key and parsed back by fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

public data class ResourceSandboxExportPPTResponse(
    @get:JvmName("getCode")
    public val `code`: String? = null,
    @get:JvmName("getMsg")
    public val `msg`: String? = null,
    @get:JvmName("getData")
    public val `data`: ResourceExportPPTData? = null
) : BamJsonSerializable {
    /**
     * code is a String in Kotlin but is written as a 64-bit number, which matches the readInt64
     * call used when reading it back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(`code`),
        "msg" to bamValueOrNull(`msg`),
        "data" to bamValueOrNull(`data`)
    )

    public companion object {
        public fun fromJson(`json`: BamValue.ObjectValue?): ResourceSandboxExportPPTResponse? {
            if (json == null) return null
            // readObject unwraps the nested data value and hands it to
            // ResourceExportPPTData.fromJson, which builds the inner object.
            return ResourceSandboxExportPPTResponse(
                `code` = readInt64(json.fields["code"]),
                `msg` = readString(json.fields["msg"]),
                `data` = readObject(json.fields["data"]) { ResourceExportPPTData.fromJson(it) }
            )
        }
    }
}

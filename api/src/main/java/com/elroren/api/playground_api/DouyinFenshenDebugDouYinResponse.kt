/*
 * Wraps the debug deploy reply, which is a nested data object plus code and msg, for writing as a
 * Bam object and reading back. fromJson hands the data field on to
 * DouyinFenshenDebugDouYinData.fromJson and returns null when no object is given.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

public data class DouyinFenshenDebugDouYinResponse(
    public val `data`: DouyinFenshenDebugDouYinData? = null,
    public val code: String? = null,
    public val msg: String? = null,
) : BamJsonSerializable {
    /**
     * The code property is typed String, yet it is written with bamInt64NumberOrNull and read back
     * with readInt64. It stays as text in Kotlin while the helpers treat it as a 64-bit number, so
     * keep both directions in step if its type changes.
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(`data`),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DouyinFenshenDebugDouYinResponse? {
            json ?: return null
            // The data field goes through readObject with DouyinFenshenDebugDouYinData.fromJson as
            // the converter, so it parses by the same rules as a standalone data object.
            return DouyinFenshenDebugDouYinResponse(
                `data` = readObject(json.fields["data"]) { valueObj ->
                    DouyinFenshenDebugDouYinData.fromJson(valueObj)
                },
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}

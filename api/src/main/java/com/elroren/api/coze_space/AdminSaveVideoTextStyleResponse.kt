/*
 * Converts a save-video-text-style response to and from a BamValue JSON object. toJson and the
 * companion fromJson use the same two keys, so the output of one can be read back by the other.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class AdminSaveVideoTextStyleResponse(
    public val code: String? = null,
    public val msg: String? = null,
) : BamJsonSerializable {
    /**
     * The code string is written through the int64 number helper and read back with readInt64,
     * while msg uses the plain value helper and readString.
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): AdminSaveVideoTextStyleResponse? = if (json == null) {
            null
        } else {
            AdminSaveVideoTextStyleResponse(
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
            )
        }
    }
}

/*
 * Holds the code and message of a folder update reply and converts them to and from a BamValue
 * object under the keys code and msg.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class FolderFolderUpdateResponse(
    public val code: String? = null, public val msg: String? = null,
) : BamJsonSerializable {
    /**
     * code goes through bamInt64NumberOrNull, not bamValueOrNull, and fromJson pairs it with
     * readInt64, so those two calls must change together.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg)
        )

    public companion object {
        // Null input returns null instead of a response with empty fields.
        public fun fromJson(json: BamValue.ObjectValue?): FolderFolderUpdateResponse? {
            if (json == null) return null
            return FolderFolderUpdateResponse(
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString()
            )
        }
    }
}

/*
 * Reply holding a numeric code and a message, stored in a BamValue object under the keys code and
 * msg. It is rebuilt from those keys; the code is kept as a Double, not an integer type.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class WorktreeCloseWorktreePreviewResponse(
    public val code: Double? = null,
    public val msg: String? = null
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(this.code),
        "msg" to bamValueOrNull(this.msg)
    )

    public companion object {
        // A null object gives a null response; code goes through readDouble and msg through
        // readString, each keyed as in toJson.
        public fun fromJson(json: BamValue.ObjectValue?): WorktreeCloseWorktreePreviewResponse? {
            if (json == null) {
                return null
            }

            return WorktreeCloseWorktreePreviewResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}

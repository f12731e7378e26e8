/*
 * Converts the delete reply, which has no data payload, only a top-level "code" and "msg", to and
 * from a BAM object.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class ProjectDraftProjectDeleteResponse(
    public val code: String? = null,
    public val msg: String? = null,
) : BamJsonSerializable {
    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ProjectDraftProjectDeleteResponse? {
            // A null object yields null rather than a response with both fields null.
            if (json == null) return null
            return ProjectDraftProjectDeleteResponse(
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
            )
        }
    }

    /**
     * The String code goes through the int64 helper, matching readInt64 in fromJson.
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
    )
}

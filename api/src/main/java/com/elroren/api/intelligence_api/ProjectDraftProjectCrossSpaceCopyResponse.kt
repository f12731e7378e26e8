/*
 * Converts the cross-space copy reply to and from a BAM object; the nested "data" object is parsed
 * by ProjectDraftProjectCrossSpaceCopyData.fromJson and written back through bamValueOrNull, while
 * "code" and "msg" sit beside it at the top level.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

public data class ProjectDraftProjectCrossSpaceCopyResponse(
    public val `data`: ProjectDraftProjectCrossSpaceCopyData? = null,
    public val code: String? = null,
    public val msg: String? = null,
) : BamJsonSerializable {
    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ProjectDraftProjectCrossSpaceCopyResponse? {
            // A null object yields null, not an empty response.
            if (json == null) return null
            return ProjectDraftProjectCrossSpaceCopyResponse(
                `data` = json.fields["data"].readObject { ProjectDraftProjectCrossSpaceCopyData.fromJson(it) },
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
            )
        }
    }

    /**
     * code is declared String yet is written with bamInt64NumberOrNull, pairing with readInt64 in
     * fromJson; change both together.
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to `data`.bamValueOrNull(),
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
    )
}

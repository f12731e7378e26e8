/*
 * Converts a create-project reply to and from a BAM object: fromJson reads the "data", "code" and
 * "msg" keys, passing the nested object to ProjectDraftProjectCreateData.fromJson, and toJson
 * writes the same keys back.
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

public data class ProjectDraftProjectCreateResponse(
    public val `data`: ProjectDraftProjectCreateData? = null,
    public val code: String? = null,
    public val msg: String? = null,
) : BamJsonSerializable {
    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ProjectDraftProjectCreateResponse? {
            // A null object yields a null response, not one with all fields null.
            if (json == null) return null
            return ProjectDraftProjectCreateResponse(
                `data` = json.fields["data"].readObject { ProjectDraftProjectCreateData.fromJson(it) },
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
            )
        }
    }

    /**
     * Keys must match fromJson, including the int64 helpers used for the String code.
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to `data`.bamValueOrNull(),
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
    )
}

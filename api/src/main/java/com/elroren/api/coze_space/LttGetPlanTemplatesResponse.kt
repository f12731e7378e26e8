/*
 * Wraps the plan-templates reply as a code, a message and an LttGetPlanTemplatesData payload.
 * fromJson decodes the nested data object through LttGetPlanTemplatesData.fromJson, which in turn
 * decodes each template, and toJson writes the payload back through bamValueOrNull.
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

public data class LttGetPlanTemplatesResponse(
    public val code: String? = null,
    public val msg: String? = null,
    public val `data`: LttGetPlanTemplatesData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(`data`),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): LttGetPlanTemplatesResponse? {
            if (json == null) return null
            return LttGetPlanTemplatesResponse(
                code = readInt64(json.`fields`["code"]),
                msg = readString(json.`fields`["msg"]),
                `data` = readObject(json.`fields`["data"]) { LttGetPlanTemplatesData.fromJson(it) },
            )
        }
    }
}

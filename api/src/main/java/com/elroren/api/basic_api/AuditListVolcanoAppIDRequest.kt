/*
 * Carries one optional enterprise ID for a request, under the key "enterprise_id"; fromJson
 * returns null when given null.
 */
package com.elroren.api.basic_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class AuditListVolcanoAppIDRequest(
    val enterpriseId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "enterprise_id" to enterpriseId.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AuditListVolcanoAppIDRequest? {
            if (json == null) return null
            return AuditListVolcanoAppIDRequest(
                enterpriseId = json.fields["enterprise_id"].readString(),
            )
        }
    }
}

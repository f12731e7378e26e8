/*
 * Requests the basic audit settings for a scene and an enterprise, both plain strings written and
 * read under "scene" and "enterprise_id".
 */
package com.elroren.api.basic_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ServiceGetBasicAuditConfRequest(
    val scene: String? = null,
    val enterpriseId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "scene" to bamValueOrNull(scene),
        "enterprise_id" to bamValueOrNull(enterpriseId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ServiceGetBasicAuditConfRequest? {
            // Null input gives a null request. Otherwise each string is read on its own, so one
            // may be set while the other is null.
            if (json == null) return null
            return ServiceGetBasicAuditConfRequest(
                scene = readString(json.fields["scene"]),
                enterpriseId = readString(json.fields["enterprise_id"]),
            )
        }
    }
}

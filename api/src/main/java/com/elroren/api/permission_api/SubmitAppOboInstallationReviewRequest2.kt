/*
 * Carries the appid and enterprise ID sent when submitting an installation review, converting
 * between this class and a BamValue object.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SubmitAppOboInstallationReviewRequest2(
    val appid: String? = null,
    val enterpriseId: String? = null
) : BamJsonSerializable {
    /**
     * enterpriseId is written under enterprise_id while appid keeps its own name, and fromJson
     * reads back exactly these two keys.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "appid" to bamValueOrNull(appid),
        "enterprise_id" to bamValueOrNull(enterpriseId)
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubmitAppOboInstallationReviewRequest2? = if (json == null) {
            null
        } else {
            SubmitAppOboInstallationReviewRequest2(
                appid = readString(json.fields["appid"]),
                enterpriseId = readString(json.fields["enterprise_id"])
            )
        }
    }
}

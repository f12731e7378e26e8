/*
 * Carries the two string identifiers, appid and enterpriseId, of an app installation request and
 * converts them to and from a BamValue object.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class InstallAppOboRequest2(
    val appid: String? = null,
    val enterpriseId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "appid" to bamValueOrNull(appid),
            "enterprise_id" to bamValueOrNull(enterpriseId),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): InstallAppOboRequest2? {
            if (json == null) return null
            // appid uses the same key in both directions, while enterpriseId is read from the
            // snake_case key enterprise_id that toJson also writes.
            return InstallAppOboRequest2(
                appid = readString(json.fields["appid"]),
                enterpriseId = readString(json.fields["enterprise_id"]),
            )
        }
    }
}

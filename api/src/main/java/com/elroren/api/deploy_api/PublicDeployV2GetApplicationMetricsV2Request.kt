/*
 * Carries an application id and a time range for an application metrics request, converting them
 * to and from a BamValue object under the keys app_id and time_range.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class PublicDeployV2GetApplicationMetricsV2Request(
    val appId: String? = null,
    val timeRange: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "app_id" to bamValueOrNull(appId),
            "time_range" to bamValueOrNull(timeRange),
        )

    companion object {
        // Returns null for a null object. time_range is read with readDouble, which matches the
        // Double field that toJson writes.
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployV2GetApplicationMetricsV2Request? {
            if (json == null) {
                return null
            }
            return PublicDeployV2GetApplicationMetricsV2Request(
                appId = readString(json.fields["app_id"]),
                timeRange = readDouble(json.fields["time_range"]),
            )
        }
    }
}

/*
 * Wraps a single flag that says whether a model is ready to go offline, and converts it to and
 * from a BamValue object.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class ApiCheckModelReadyToOfflineData(
    val hasReadyToOffline: Boolean? = null
) : BamJsonSerializable {
    /**
     * A null flag is passed to bamValueOrNull unchanged, so it is not turned into false.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
                "has_ready_to_offline" to bamValueOrNull(hasReadyToOffline)
            )

    companion object {
        // A null object gives null, not an instance with a null flag.
        fun fromJson(json: BamValue.ObjectValue?): ApiCheckModelReadyToOfflineData? {
            if (json == null) return null
            return ApiCheckModelReadyToOfflineData(hasReadyToOffline = readBoolean(json.fields["has_ready_to_offline"]))
        }
    }
}

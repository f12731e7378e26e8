/*
 * Holds the single app_id parameter of the business lookup request and maps it between a String
 * property and a JSON object.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class AcrositeGetBusinessRequest(
    val appId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "app_id" to appId.bamValueOrNull(),
    )

    companion object {
        // A null object gives a null request, not one with a null appId.
        fun fromJson(json: BamValue.ObjectValue?): AcrositeGetBusinessRequest? {
            if (json == null) return null
            return AcrositeGetBusinessRequest(
                appId = json.fields["app_id"].readString(),
            )
        }
    }
}

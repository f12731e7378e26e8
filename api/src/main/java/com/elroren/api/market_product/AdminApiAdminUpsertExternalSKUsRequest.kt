/*
 * Wraps a list of external SKU mapping patches for the upsert call, serialized under the single
 * key patches.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class AdminApiAdminUpsertExternalSKUsRequest(
    val patches: List<AdminApiSKUExternalMappingPatch>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "patches" to bamValueOrNull(patches),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiAdminUpsertExternalSKUsRequest? {
            if (json == null) return null
            return AdminApiAdminUpsertExternalSKUsRequest(
                patches = readList(json.fields["patches"], { value -> readObject(value, AdminApiSKUExternalMappingPatch::fromJson) }),
            )
        }
    }
}

/*
 * Holds the parameters of a request that asks for a business's structure by id and version. It
 * keeps six optional string properties, writes them to snake_case JSON keys in toJson and reads
 * them back in fromJson. Both methods use the same six keys, so a key renamed in one must be
 * renamed in the other.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class AcrositeGetBusStructureByIdRequest(
    val businessId: String? = null,
    val lang: String? = null,
    val source: String? = null,
    val reqSource: String? = null,
    val businessVersionId: String? = null,
    val appId: String? = null,
) : BamJsonSerializable {
    /**
     * Each property is passed to bamObject under its key through bamValueOrNull, whether or not it
     * is null.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "business_id" to businessId.bamValueOrNull(),
        "lang" to lang.bamValueOrNull(),
        "source" to source.bamValueOrNull(),
        "req_source" to reqSource.bamValueOrNull(),
        "business_version_id" to businessVersionId.bamValueOrNull(),
        "app_id" to appId.bamValueOrNull(),
    )

    companion object {
        // A null object gives a null request rather than an empty one. A key that is absent from
        // fields looks up as null before readString sees it.
        fun fromJson(json: BamValue.ObjectValue?): AcrositeGetBusStructureByIdRequest? {
            if (json == null) return null
            return AcrositeGetBusStructureByIdRequest(
                businessId = json.fields["business_id"].readString(),
                lang = json.fields["lang"].readString(),
                source = json.fields["source"].readString(),
                reqSource = json.fields["req_source"].readString(),
                businessVersionId = json.fields["business_version_id"].readString(),
                appId = json.fields["app_id"].readString(),
            )
        }
    }
}

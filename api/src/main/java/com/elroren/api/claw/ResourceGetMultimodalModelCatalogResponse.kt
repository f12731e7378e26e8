/*
 * Models the response envelope for fetching a multimodal model catalog. It holds a nested catalog
 * payload, a numeric code and a message. toJson writes the three properties under fixed keys.
 * fromJson rebuilds them and passes the nested object to the catalog data type's own decoder.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so a decoded response can lack any of data, code or msg. Here
 * code is held as a Double.
 */
public data class ResourceGetMultimodalModelCatalogResponse(
    public val data: ResourceMultimodalModelCatalogData? = null,
    public val code: Double? = null,
    public val msg: String? = null
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull<ResourceMultimodalModelCatalogData>(this.data),
        "code" to bamValueOrNull<Double>(this.code),
        "msg" to bamValueOrNull<String>(this.msg),
    )

    public companion object {
        // A null input returns null through the safe call. Each field is then read by key on its
        // own, so these key strings must match the ones toJson writes.
        public fun fromJson(json: BamValue.ObjectValue?): ResourceGetMultimodalModelCatalogResponse? = json?.let {
            ResourceGetMultimodalModelCatalogResponse(
                data = readObject(
                    value = it.fields["data"],
                    decode = ResourceMultimodalModelCatalogData::fromJson
                ),
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"])
            )
        }
    }
}

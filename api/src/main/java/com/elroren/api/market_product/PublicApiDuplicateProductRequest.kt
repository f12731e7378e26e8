/*
 * Describes a request to duplicate a product: toJson writes each field under a snake_case key and
 * fromJson rebuilds the request from those keys. The id fields are held as strings, written
 * through bamInt64NumberOrNull and read back with readInt64. Parsing the entity type is delegated
 * to ProductCommonProductEntityType.fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PublicApiDuplicateProductRequest(
    val productId: String? = null,
    val entityType: ProductCommonProductEntityType? = null,
    val spaceId: String? = null,
    val name: String? = null,
    val folderId: String? = null,
    val cookie: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "product_id" to productId.bamInt64NumberOrNull(),
        "entity_type" to entityType.bamValueOrNull(),
        "space_id" to spaceId.bamInt64NumberOrNull(),
        "name" to name.bamValueOrNull(),
        "folder_id" to folderId.bamInt64NumberOrNull(),
        "Cookie" to cookie.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiDuplicateProductRequest? =
            json?.let {
                PublicApiDuplicateProductRequest(
                    productId = it.fields["product_id"].readInt64(),
                    entityType = ProductCommonProductEntityType.fromJson(it.fields["entity_type"]),
                    spaceId = it.fields["space_id"].readInt64(),
                    name = it.fields["name"].readString(),
                    folderId = it.fields["folder_id"].readInt64(),
                    cookie = it.fields["Cookie"].readString()
                )
            }
    }
}

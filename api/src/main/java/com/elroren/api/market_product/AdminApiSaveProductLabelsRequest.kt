/*
 * Carries a request to save product labels: an entity type plus a list of labels, converted to and
 * from a BamValue object under the keys entity_type and labels.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class AdminApiSaveProductLabelsRequest(val entityType: ProductCommonProductEntityType? = null, val labels: List<AdminApiProductLabel>? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("entity_type" to bamValueOrNull(entityType), "labels" to bamValueOrNull(labels))

    companion object {
        // Returns null when json is null. Each list element goes through readObject and
        // AdminApiProductLabel.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): AdminApiSaveProductLabelsRequest? = json?.let { AdminApiSaveProductLabelsRequest(entityType = ProductCommonProductEntityType.fromJson(it.fields["entity_type"]), labels = readList(it.fields["labels"]) { value -> readObject(value) { AdminApiProductLabel.fromJson(it) } }) }
    }
}

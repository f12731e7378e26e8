/*
 * Carries the project details sent with an audit callback and converts them to and from a wire
 * object, using the same ten keys in both directions. Most fields are plain text, the two modes
 * use their own enum types, tags is a list of strings, and project_id is held as a String but
 * written as a 64-bit integer number.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class ProductAuditCallbackProjectMeta(
    val projectId: String? = null,
    val productType: String? = null,
    val projectGroup: String? = null,
    val projectSlug: String? = null,
    val projectMode: ProductAuditCallbackProjectMode? = null,
    val taskMode: ProductAuditCallbackTaskMode? = null,
    val projectTitle: String? = null,
    val tags: List<String>? = null,
    val projectType: Double? = null,
    val extra: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to projectId.bamInt64NumberOrNull(),
        "product_type" to productType.bamValueOrNull(),
        "project_group" to projectGroup.bamValueOrNull(),
        "project_slug" to projectSlug.bamValueOrNull(),
        "project_mode" to projectMode.bamValueOrNull(),
        "task_mode" to taskMode.bamValueOrNull(),
        "project_title" to projectTitle.bamValueOrNull(),
        "tags" to tags.bamValueOrNull(),
        "project_type" to projectType.bamValueOrNull(),
        "extra" to extra.bamValueOrNull(),
    )

    companion object {
        fun fromJson(
            json: BamValue.ObjectValue?,
        ): ProductAuditCallbackProjectMeta? {
            if (json == null) return null
            return ProductAuditCallbackProjectMeta(
                projectId = json.fields["project_id"].readInt64(),
                productType = json.fields["product_type"].readString(),
                projectGroup = json.fields["project_group"].readString(),
                projectSlug = json.fields["project_slug"].readString(),
                projectMode = json.fields["project_mode"].let { ProductAuditCallbackProjectMode.fromJson(it) },
                taskMode = json.fields["task_mode"].let { ProductAuditCallbackTaskMode.fromJson(it) },
                projectTitle = json.fields["project_title"].readString(),
                tags = json.fields["tags"].readList { it.readString() },
                projectType = json.fields["project_type"].readDouble(),
                extra = json.fields["extra"].readString(),
            )
        }
    }
}

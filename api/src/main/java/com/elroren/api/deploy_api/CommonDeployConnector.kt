/*
 * Holds one deploy connector's details and converts them to and from a BAM object. toJson writes
 * each property under a snake_case key, and fromJson reads the same keys back, so renaming a key
 * on one side alone breaks round trips. The category and publish status are enums, and reading
 * them goes through their own fromJson lookups.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

@ConsistentCopyVisibility
@Suppress("NON_EXPORTABLE_TYPE")
data class CommonDeployConnector (
    val id: String? = null,
    val name: String? = null,
    val description: String? = null,
    val category: CommonDeployConnectorCategory? = null,
    val iconUrl: String? = null,
    val projectPublishStatus: CommonDeployProjectPublishStatus? = null,
) : BamJsonSerializable {
    /**
     * Every property, including the two enums, goes through bamValueOrNull, and iconUrl is written
     * as icon_url.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
        "name" to bamValueOrNull(name),
        "description" to bamValueOrNull(description),
        "category" to bamValueOrNull(category),
        "icon_url" to bamValueOrNull(iconUrl),
        "project_publish_status" to bamValueOrNull(projectPublishStatus),
    )

    companion object {
        // A null object yields null rather than an empty connector.
        fun fromJson(json: BamValue.ObjectValue?) = json?.let {
            CommonDeployConnector(
                id = readString(it.fields["id"]),
                name = readString(it.fields["name"]),
                description = readString(it.fields["description"]),
                category = CommonDeployConnectorCategory.fromJson(it.fields["category"]),
                iconUrl = readString(it.fields["icon_url"]),
                projectPublishStatus = CommonDeployProjectPublishStatus.fromJson(it.fields["project_publish_status"]),
            )
        }

    }
}

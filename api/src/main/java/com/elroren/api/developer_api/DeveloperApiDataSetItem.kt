/*
 * Carries one data set record to and from the BamValue object form. toJson writes each property
 * under a snake_case key, and fromJson reads the same keys back, so both key lists must change
 * together. Every property is nullable and defaults to null, so a record can be built with any
 * subset of fields set.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * allFileSize is a String, yet toJson writes it with the int64 number helper and fromJson reads it
 * with readInt64. The other numeric fields are Doubles.
 */
data class DeveloperApiDataSetItem(
    val id: String? = null,
    val name: String? = null,
    val fileList: List<String>? = null,
    val allFileSize: String? = null,
    val botUsedCount: Double? = null,
    val status: DeveloperApiDataSetStatus? = null,
    val processingFileList: List<String>? = null,
    val failedFileList: List<String>? = null,
    val updateTime: Double? = null,
    val description: String? = null,
    val iconUrl: String? = null,
    val iconUri: String? = null,
    val canEdit: Boolean? = null,
    val createTime: Double? = null,
    val creatorId: String? = null,
    val creatorName: String? = null,
    val avatarUrl: String? = null,
) : BamJsonSerializable {
    /**
     * Writes all 17 keys. Status goes through its own bamValueOrNull here, but fromJson decodes it
     * with DeveloperApiDataSetStatus.fromJson, so a change to how status is encoded must be
     * matched on both sides.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to id.bamValueOrNull(),
        "name" to name.bamValueOrNull(),
        "file_list" to fileList.bamValueOrNull(),
        "all_file_size" to allFileSize.bamInt64NumberOrNull(),
        "bot_used_count" to botUsedCount.bamValueOrNull(),
        "status" to status.bamValueOrNull(),
        "processing_file_list" to processingFileList.bamValueOrNull(),
        "failed_file_list" to failedFileList.bamValueOrNull(),
        "update_time" to updateTime.bamValueOrNull(),
        "description" to description.bamValueOrNull(),
        "icon_url" to iconUrl.bamValueOrNull(),
        "icon_uri" to iconUri.bamValueOrNull(),
        "can_edit" to canEdit.bamValueOrNull(),
        "create_time" to createTime.bamValueOrNull(),
        "creator_id" to creatorId.bamValueOrNull(),
        "creator_name" to creatorName.bamValueOrNull(),
        "avatar_url" to avatarUrl.bamValueOrNull()
    )

    companion object {
        // A null object gives a null item. Otherwise a missing key looks up as null in fields and
        // that null is passed to the read helper. The three list fields read each element as a
        // string.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiDataSetItem? = json?.let {
            DeveloperApiDataSetItem(
                id = it.fields["id"].readString(),
                name = it.fields["name"].readString(),
                fileList = it.fields["file_list"].readList { item -> item.readString() },
                allFileSize = it.fields["all_file_size"].readInt64(),
                botUsedCount = it.fields["bot_used_count"].readDouble(),
                status = DeveloperApiDataSetStatus.fromJson(it.fields["status"]),
                processingFileList = it.fields["processing_file_list"].readList { item -> item.readString() },
                failedFileList = it.fields["failed_file_list"].readList { item -> item.readString() },
                updateTime = it.fields["update_time"].readDouble(),
                description = it.fields["description"].readString(),
                iconUrl = it.fields["icon_url"].readString(),
                iconUri = it.fields["icon_uri"].readString(),
                canEdit = it.fields["can_edit"].readBoolean(),
                createTime = it.fields["create_time"].readDouble(),
                creatorId = it.fields["creator_id"].readString(),
                creatorName = it.fields["creator_name"].readString(),
                avatarUrl = it.fields["avatar_url"].readString()
            )
        }
    }
}

/*
 * Describes one row of the custom model list and maps it to and from a BamValue object whose keys
 * are the snake_case forms of the property names. Plain text fields, including createdAt and
 * updatedAt, go through readString; spaceInfo and creatorInfo are decoded as nested objects, and
 * terminateFlag is handed to its own parser. Every property is nullable with a null default.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class ModelGetCustomModelListDataRow(
    val modelName: String? = null,
    val modelIconUri: String? = null,
    val modelIconUrl: String? = null,
    val modelDesc: String? = null,
    val spaceInfo: ModelCustomModelSpaceInfo? = null,
    val modelArch: String? = null,
    val modelId: String? = null,
    val createdAt: String? = null,
    val creatorInfo: CommonStructUser? = null,
    val terminateFlag: ModelTerminateFlag? = null,
    val updatedAt: String? = null
) : BamJsonSerializable {
    /**
     * Keys here must match those read in fromJson; renaming a key on one side only means that
     * field no longer round trips.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "model_name" to bamValueOrNull(modelName),
        "model_icon_uri" to bamValueOrNull(modelIconUri),
        "model_icon_url" to bamValueOrNull(modelIconUrl),
        "model_desc" to bamValueOrNull(modelDesc),
        "space_info" to bamValueOrNull(spaceInfo),
        "model_arch" to bamValueOrNull(modelArch),
        "model_id" to bamValueOrNull(modelId),
        "created_at" to bamValueOrNull(createdAt),
        "creator_info" to bamValueOrNull(creatorInfo),
        "terminate_flag" to bamValueOrNull(terminateFlag),
        "updated_at" to bamValueOrNull(updatedAt)
    )

    companion object {
        // Returns null for a null object; otherwise each field is read on its own from the fields
        // map.
        fun fromJson(json: BamValue.ObjectValue?): ModelGetCustomModelListDataRow? =
            json?.let {
                ModelGetCustomModelListDataRow(
                    modelName = readString(it.fields["model_name"]),
                    modelIconUri = readString(it.fields["model_icon_uri"]),
                    modelIconUrl = readString(it.fields["model_icon_url"]),
                    modelDesc = readString(it.fields["model_desc"]),
                    spaceInfo = readObject(it.fields["space_info"]) {
                        ModelCustomModelSpaceInfo.fromJson(it)
                    },
                    modelArch = readString(it.fields["model_arch"]),
                    modelId = readString(it.fields["model_id"]),
                    createdAt = readString(it.fields["created_at"]),
                    creatorInfo = readObject(it.fields["creator_info"]) { CommonStructUser.fromJson(it) },
                    terminateFlag = ModelTerminateFlag.fromJson(it.fields["terminate_flag"]),
                    updatedAt = readString(it.fields["updated_at"])
                )
            }
    }
}

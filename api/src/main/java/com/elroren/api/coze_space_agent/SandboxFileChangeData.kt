/*
 * Carries one file change record between Kotlin and a BamValue object: toJson writes each of the
 * nine properties under a snake_case key, and fromJson reads the same keys back. The nested
 * multi_media_info object is handed to SandboxMultiMediaInfo, so its enum codes are resolved
 * there. Every property is nullable with a null default, so an object with only some keys still
 * builds an instance.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SandboxFileChangeData(
    val fileType: String? = null,
    val path: String? = null,
    val type: String? = null,
    val uri: String? = null,
    val url: String? = null,
    val multiMediaInfo: SandboxMultiMediaInfo? = null,
    val enableVersion: Boolean? = null,
    val changeDesc: String? = null,
    val changeTime: Double? = null
) : BamJsonSerializable {

    /**
     * These keys must stay identical to the ones read in fromJson, or that property is lost on a
     * round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "file_type" to fileType.bamValueOrNull(),
        "path" to path.bamValueOrNull(),
        "type" to type.bamValueOrNull(),
        "uri" to uri.bamValueOrNull(),
        "url" to url.bamValueOrNull(),
        "multi_media_info" to multiMediaInfo.bamValueOrNull(),
        "enable_version" to enableVersion.bamValueOrNull(),
        "change_desc" to changeDesc.bamValueOrNull(),
        "change_time" to changeTime.bamValueOrNull()
    )

    companion object {
        // Only the nested object goes through readObject with a callback; each scalar field uses
        // the typed reader for its type, so change_time arrives as a Double.
        fun fromJson(json: BamValue.ObjectValue?): SandboxFileChangeData? {
            if (json == null) return null
            return SandboxFileChangeData(
                fileType = json.fields["file_type"].readString(),
                path = json.fields["path"].readString(),
                type = json.fields["type"].readString(),
                uri = json.fields["uri"].readString(),
                url = json.fields["url"].readString(),
                multiMediaInfo = json.fields["multi_media_info"].readObject { SandboxMultiMediaInfo.fromJson(it) },
                enableVersion = json.fields["enable_version"].readBoolean(),
                changeDesc = json.fields["change_desc"].readString(),
                changeTime = json.fields["change_time"].readDouble()
            )
        }
    }
}

/*
 * Carries a contract file's name and its file_uri address as optional strings, converting them to
 * and from a wire object with the same keys in fromJson and toJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ExpertAgentContractFileInfo(
    /**
     * 文件名称
     */
    val name : String? = null,
    /**
     * 文件地址
     */
    val fileUri : String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ExpertAgentContractFileInfo? {
            // A null object gives null rather than an empty instance, so callers must handle the
            // missing case.
            if (json == null) return null
            return ExpertAgentContractFileInfo(
                name = readString(json.fields["name"]),
                fileUri = readString(json.fields["file_uri"])
            )
        }
    }
     override fun toJson(): BamValue.ObjectValue {
         return bamObject(
             "name" to name.bamValueOrNull(),
             "file_uri" to fileUri.bamValueOrNull(),
         )
     }
}

/*
 * Pairs a node path with an affected_by string and converts the pair to and from a Bam JSON
 * object.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 节点条目
 */
data class FileDriveGitNodeItem(
    /**
     * 节点路径
     */
    val path: String? = null,
    val affectedBy: String? = null,
) : BamJsonSerializable {
    /**
     * affectedBy is keyed as affected_by in both toJson and fromJson. The two key strings must
     * match for a round trip to restore the value.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "path" to bamValueOrNull(path),
            "affected_by" to bamValueOrNull(affectedBy)
        )
    
    companion object {
        /**
         * 从 JSON 对象解析（如果 json 为 null 返回 null）
         */
        fun fromJson(json: BamValue.ObjectValue?): FileDriveGitNodeItem? {
            if (json == null) return null
            return FileDriveGitNodeItem(
                path = readString(json.fields["path"]),
                affectedBy = readString(json.fields["affected_by"])
            )
        }
    }
}

/*
 * Describes a version 2 directory tree request, naming a partition, path and depth, and converts
 * it to and from a BamValue object. fromJson and toJson use the same six snake_case keys, so a
 * renamed key must change in both places.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

// 获取目录树 V2 请求（分区路径 + 层级深度）
data class FileGetFileTreeV2Request(
    // 文件分区
    val partition: FileFilePartition? = null,
    // 数据层级深度
    val depth: Double? = null,
    val clawId: String? = null,
    // 目录路径
    val filePath: String? = null,
    // 项目 id
    val projectId: String? = null,
    // 卷 id
    val volumeId: String? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * Null input gives null; otherwise the request is always built, with partition going
         * through FileFilePartition.fromJson and depth read as a double.
         */
        fun fromJson(json: BamValue.ObjectValue?): FileGetFileTreeV2Request? {
            if (json == null) return null
            return FileGetFileTreeV2Request(
                partition = FileFilePartition.fromJson(json.fields["partition"]),
                depth = json.fields["depth"].readDouble(),
                clawId = json.fields["claw_id"].readString(),
                filePath = json.fields["file_path"].readString(),
                projectId = json.fields["project_id"].readInt64(),
                volumeId = json.fields["volume_id"].readInt64(),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "partition" to bamValueOrNull(partition),
        "depth" to bamValueOrNull(depth),
        "claw_id" to bamValueOrNull(clawId),
        "file_path" to bamValueOrNull(filePath),
        "project_id" to bamInt64NumberOrNull(projectId),
        "volume_id" to bamInt64NumberOrNull(volumeId),
    )
}

/*
 * Holds the parameters of a cloud-drive file-tree request and converts them to and from the Bam
 * JSON object model. toJson writes each property under a snake_case key. The companion fromJson
 * reads the same keys back, so a key renamed in one place must be renamed in the other.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * 获取云盘文件树
 */
data class FileGetFileTreeV2Request(
    /** 分区筛选：
competition = 全部团队的提交产物；
workspace = 个人工作区（未提交至团队）；
teamId非空：表示我的团队；teamId为空：表示团队广场；
不传不填：默认查询全部 competition 数据。 */
    val partition: FileFilePartition? = null,
    /** 树节点深度限制，0=全部（默认），1=当前层级，2=下一级，以此类推。当前仅支持workspace分区的请求，其他分区将直接返回空结果。 */
    val depth: Double? = null,
    /** Claw ID，获取 Workspace 或 Competition 时可不传 */
    val clawId: String? = null,
    /** 文件路径 — 支持格式：
- IM URI
- 项目路径：/projects/xxx/...
注意：云盘路径（/claw/...）和内建存储（builtin://...）不支持文件树。 */
    val filePath: String? = null,
    /** 火山云项目id，不能和工作空间同时传递，不填可能导致查询失败 */
    val projectId: String? = null,
    /** 火山云项目当前工作空间id，不能和项目同时传递，不填可能导致查询失败 */
    val volumeId: String? = null,
) : BamJsonSerializable {
    /**
     * project_id and volume_id are held as String here but are written through
     * bamInt64NumberOrNull, so they go out as 64-bit integer numbers rather than JSON strings. The
     * other four keys use bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "partition" to bamValueOrNull(partition),
        "depth" to bamValueOrNull(depth),
        "claw_id" to bamValueOrNull(clawId),
        "file_path" to bamValueOrNull(filePath),
        "project_id" to bamInt64NumberOrNull(projectId),
        "volume_id" to bamInt64NumberOrNull(volumeId),
    )

    companion object {
        // A null input returns null. Otherwise each key mirrors toJson: readInt64 pairs with
        // bamInt64NumberOrNull for the two id fields, and partition decoding is handed to
        // FileFilePartition.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): FileGetFileTreeV2Request? {
            if (json == null) return null
            return FileGetFileTreeV2Request(
                partition = FileFilePartition.fromJson(json.fields["partition"]),
                depth = readDouble(json.fields["depth"]),
                clawId = readString(json.fields["claw_id"]),
                filePath = readString(json.fields["file_path"]),
                projectId = readInt64(json.fields["project_id"]),
                volumeId = readInt64(json.fields["volume_id"]),
            )
        }
    }
}

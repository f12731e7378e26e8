/*
 * Builds the request that asks for a folder to be archived for download. It converts to and from a
 * Bam JSON object using the same snake_case keys in both directions.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * 文件夹打包下载请求参数
 */
public data class FileCreateFolderArchiveRequest(
    /**
     * 所属的ClawID。
     */
    public val clawId: String? = null,
    /**
     * 需要打包下载的文件夹路径，如：/a/b/c
     */
    public val filePath: String? = null,
    public val partition: FileFilePartition? = null,
    /**
     * 项目ID
     */
    public val projectId: String? = null,
) : BamJsonSerializable {
    /**
     * project_id is written with bamInt64NumberOrNull while the other fields use bamValueOrNull,
     * and fromJson reads it back with readInt64, so both calls must change together.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "claw_id" to clawId.bamValueOrNull(),
            "file_path" to filePath.bamValueOrNull(),
            "partition" to partition.bamValueOrNull(),
            "project_id" to projectId.bamInt64NumberOrNull()
        )
    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): FileCreateFolderArchiveRequest? =
            json?.let {
                // partition is handed to FileFilePartition.fromJson as the raw field value rather
                // than through a readX helper.
                FileCreateFolderArchiveRequest(
                    clawId = it.fields["claw_id"].readString(),
                    filePath = it.fields["file_path"].readString(),
                    partition = FileFilePartition.fromJson(it.fields["partition"]),
                    projectId = it.fields["project_id"].readInt64()
                )
            }
    }
}

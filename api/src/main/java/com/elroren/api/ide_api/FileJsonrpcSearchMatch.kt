/*
 * Carries one search match between the object model and BamValue JSON. toJson writes path, type,
 * ranges and preview under lowercase keys, and fromJson reads the same keys back, building each
 * range through FileJsonrpcRange.fromJson. Every field is optional, so a partial object still
 * decodes.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 搜索匹配结果
 */
data class FileJsonrpcSearchMatch(
    /**
     * 文件路径
     */
    val path: String? = null,
    /**
     * 匹配类型
     */
    val type: String? = null,
    /**
     * 匹配范围列表
     */
    val ranges: List<FileJsonrpcRange>? = null,
    /**
     * 预览内容
     */
    val preview: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "path" to bamValueOrNull(this.path),
            "type" to bamValueOrNull(this.type),
            "ranges" to bamValueOrNull(this.ranges),
            "preview" to bamValueOrNull(this.preview)
        )
    }

    companion object {
        /**
         * Returns null only when the object itself is null; otherwise it always builds a match,
         * whatever the read helpers give for each field.
         */
        fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcSearchMatch? {
            if (json == null) return null
            return FileJsonrpcSearchMatch(
                path = json.fields["path"].readString(),
                type = json.fields["type"].readString(),
                ranges = json.fields["ranges"].readList { item -> item.readObject { FileJsonrpcRange.fromJson(it) } },
                preview = json.fields["preview"].readString()
            )
        }
    }
}

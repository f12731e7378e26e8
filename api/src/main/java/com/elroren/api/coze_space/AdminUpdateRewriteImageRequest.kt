/*
 * Request that updates one stored rewrite record, identified by id, with the rewritten result.
 * Both fields are plain strings mapped to the keys id and rewrite_result.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 模版改写-更新改写后的图片 - 请求体
 */
data class AdminUpdateRewriteImageRequest(
    /**
     * 更新记录的id
     */
    val id: String? = null,

    /**
     * 改写结果
     */
    val rewriteResult: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "id" to bamValueOrNull(id),
            "rewrite_result" to bamValueOrNull(rewriteResult)
        )
    }

    companion object {
        /**
         * Returns null for a null json; otherwise both fields are read with readString from their
         * snake_case keys, matching what toJson writes.
         */
        fun fromJson(json: BamValue.ObjectValue?): AdminUpdateRewriteImageRequest? {
            return json?.let {
                AdminUpdateRewriteImageRequest(
                    id = readString(it.fields["id"]),
                    rewriteResult = readString(it.fields["rewrite_result"])
                )
            }
        }
    }
}

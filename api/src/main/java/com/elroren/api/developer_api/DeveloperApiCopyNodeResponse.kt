/*
 * Models the reply to a node copy: a status code, a message, and a data object that holds the
 * copied node. Parsing goes downward, from this type to DeveloperApiCopyNodeData and then to
 * DeveloperApiNode.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * CopyNode Response Type
 *
 */
data class DeveloperApiCopyNodeResponse(
    // 状态码，以 int64 数字的字符串形式保存
    val code: String? = null,
    // 状态信息
    val msg: String? = null,
    // 数据
    val data: DeveloperApiCopyNodeData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        /**
         * Parses [DeveloperApiCopyNodeResponse] from Bam object.
         *
         */
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCopyNodeResponse? = json?.let {
            DeveloperApiCopyNodeResponse(
                code = it.fields["code"].readInt64(),
                msg = it.fields["msg"].readString(),
                data = it.fields["data"].readObject { value -> DeveloperApiCopyNodeData.fromJson(value) },
            )
        }
    }
}

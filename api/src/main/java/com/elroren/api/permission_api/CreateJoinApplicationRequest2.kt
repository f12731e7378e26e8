/*
 * Holds the key and remark for an application to join an enterprise and converts it to and from a
 * BamValue object.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

// 创建加入团队申请请求
data class CreateJoinApplicationRequest2 (
    val key: String? = null,
    // 申请说明
    val remark: String? = null,
) : BamJsonSerializable {
    /**
     * Both fields use their own names, key and remark, as JSON keys, matching what fromJson reads.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "key" to bamValueOrNull(key),
        "remark" to bamValueOrNull(remark),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CreateJoinApplicationRequest2? {
            if (json == null) return null
            return CreateJoinApplicationRequest2(
                key = readString(json.fields["key"]),
                remark = readString(json.fields["remark"]),
            )
        }
    }
}

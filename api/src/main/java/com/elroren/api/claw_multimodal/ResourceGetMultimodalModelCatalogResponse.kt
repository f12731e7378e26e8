/*
 * Holds the catalog reply, with its catalog data, a numeric code and a message, and converts it to
 * and from the BAM JSON object form that the adapter parses.
 */
package com.elroren.api.claw_multimodal

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 获取多模态资源模型目录列表响应
 */
data class ResourceGetMultimodalModelCatalogResponse(
    // 多模态资源模型目录列表数据
    val data: ResourceMultimodalModelCatalogData? = null,
    // 错误码
    val code: Double? = null,
    // 错误消息
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to data.bamValueOrNull(),
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull()
    )
    companion object {
        // Returns null only for a null input, and the adapter then substitutes an empty response.
        // The data key is parsed with ResourceMultimodalModelCatalogData.fromJson, and code is
        // kept as a Double, so an integer code such as 0 is held as 0.0.
        fun fromJson(json: BamValue.ObjectValue?): ResourceGetMultimodalModelCatalogResponse? {
            if (json == null) return null
            return ResourceGetMultimodalModelCatalogResponse(
                data = json.fields["data"].readObject { ResourceMultimodalModelCatalogData.fromJson(it) },
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString()
            )
        }
    }
}

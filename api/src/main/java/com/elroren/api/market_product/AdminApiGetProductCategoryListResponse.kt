/*
 * Envelope for the category list reply, holding a code, a message and a nested data object. toJson
 * writes the three keys, and fromJson reads them back, delegating data to
 * AdminApiGetProductCategoryListData.fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 获取category列表
 *
 * @property code 状态码
 * @property message 返回信息
 * @property data 返回值
 */
data class AdminApiGetProductCategoryListResponse(
    val code: Double? = null,
    val message: String? = null,
    val `data`: AdminApiGetProductCategoryListData? = null
) : BamJsonSerializable {
    /**
     * The nested data object is written through its own toJson path, so its keys come from
     * AdminApiGetProductCategoryListData.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
        "data" to data.bamValueOrNull()
    )

    public companion object {
        // The code is read as a Double, so an integer code such as 0 arrives as 0.0.
        public fun fromJson(json: BamValue.ObjectValue?): AdminApiGetProductCategoryListResponse? = json?.fields?.let {
            fields ->
            AdminApiGetProductCategoryListResponse(
                code = fields["code"].readDouble(),
                message = fields["message"].readString(),
                `data` = fields["data"].readObject { AdminApiGetProductCategoryListData.fromJson(it) }
            )
        }
    }
}

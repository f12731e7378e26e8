/*
 * Holds the result of the background-image template-type step: a category name and its id under
 * the keys category and category_id. It is the data payload that AdminTemplateTypeIntentBGResponse
 * parses through this class's fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 模版类型-生成背景图 - 返回数据
 */
data class AdminTemplateTypeIntentBGData(
    /**
     * 图片分类名称
     */
    val category: String? = null,

    /**
     * 图片分类ID
     */
    val categoryId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "category" to bamValueOrNull(category),
            "category_id" to bamValueOrNull(categoryId)
        )
    }

    companion object {
        /**
         * A null json gives null; otherwise each key is looked up in fields, where an absent key
         * yields null before readString sees it.
         */
        fun fromJson(json: BamValue.ObjectValue?): AdminTemplateTypeIntentBGData? {
            return json?.let {
                AdminTemplateTypeIntentBGData(
                    category = readString(it.fields["category"]),
                    categoryId = readString(it.fields["category_id"])
                )
            }
        }
    }
}

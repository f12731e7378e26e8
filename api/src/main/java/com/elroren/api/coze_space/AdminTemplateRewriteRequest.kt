/*
 * Carries the template-rewrite request: a list of reference template image ids and the id of the
 * image to rewrite, converted to and from BamValue objects. toJson and fromJson use the same
 * snake_case keys, so an object written by one can be read back by the other.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * 模版改写-模版重写 - 请求体
 */
data class AdminTemplateRewriteRequest(
    /**
     * 参考模板图image_id列表
     */
    val templateImageIds: List<String>? = null,

    /**
     * 待改写的图image_id
     */
    val rewriteImageId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "template_image_ids" to bamValueOrNull(templateImageIds),
            "rewrite_image_id" to bamValueOrNull(rewriteImageId)
        )
    }

    companion object {
        /**
         * Returns null only when json itself is null; otherwise each element of template_image_ids
         * passes through readString on its own.
         */
        fun fromJson(json: BamValue.ObjectValue?): AdminTemplateRewriteRequest? {
            return json?.let {
                AdminTemplateRewriteRequest(
                    templateImageIds = readList(it.fields["template_image_ids"]) { element -> readString(element) },
                    rewriteImageId = readString(it.fields["rewrite_image_id"])
                )
            }
        }
    }
}

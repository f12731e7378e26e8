/*
 * Request for the background-image template-type step, holding a list of CommonFile objects under
 * the key files.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * 模版类型-生成背景图 - 请求体
 */
data class AdminTemplateTypeIntentBGRequest(
    /**
     * 图片文件列表
     */
    val files: List<CommonFile>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "files" to bamValueOrNull(files)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminTemplateTypeIntentBGRequest? {
            // Parsing nests two readers: readList walks the array and readObject turns each
            // element into a CommonFile through CommonFile.fromJson.
            return json?.let {
                AdminTemplateTypeIntentBGRequest(
                    files = readList(it.fields["files"]) { element -> readObject(element) { value -> CommonFile.fromJson(value) } }
                )
            }
        }
    }
}

/*
 * Maps a task template's product example to and from a BamValue object. toJson writes each field
 * under a snake_case key and fromJson reads the same keys back, so a renamed key must be changed
 * in both methods.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

/** 任务模板的样例 _Product 的json结构数据 */
data class CommonTaskExampleProduct(
    /** 样例描述 */
    val desc: String? = null,

    val suggests: List<String>? = null,

    /** 产物视频 url */
    val productUrl: String? = null,

    /** 视频时长 */
    val videoDuration: Double? = null
) : BamJsonSerializable {
    /**
     * Every key is always passed to bamObject, and each value is wrapped by bamValueOrNull, so
     * unset fields are left to that helper rather than dropped here.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "desc" to bamValueOrNull(desc),
            "suggests" to bamValueOrNull(suggests),
            "product_url" to bamValueOrNull(productUrl),
            "video_duration" to bamValueOrNull(videoDuration)
        )
    }

    companion object {
        /**
         * A null object gives null. A missing key passes null from json.fields to its reader, and
         * suggests is read element by element with readString.
         */
        fun fromJson(json: BamValue.ObjectValue?): CommonTaskExampleProduct? {
            if (json == null) {
                return null
            }
            return CommonTaskExampleProduct(
                desc = readString(json.fields["desc"]),
                suggests = readList(json.fields["suggests"]) { value -> readString(value) },
                productUrl = readString(json.fields["product_url"]),
                videoDuration = readDouble(json.fields["video_duration"])
            )
        }
    }
}

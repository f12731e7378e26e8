/*
 * Holds the gray-feature query result: a code, a message and a list of feature items. fromJson
 * builds the list by reading each element as an object and handing it to
 * DeveloperApiWorkflowGrayFeatureItem.fromJson. toJson writes the list back under the same data
 * key.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/** 查询工作流灰度测试 */
public data class DeveloperApiGetWorkflowGrayFeatureResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: List<DeveloperApiWorkflowGrayFeatureItem>? = null,
) : BamJsonSerializable {
    /**
     * The String code goes out through bamInt64NumberOrNull, and fromJson reads it back with
     * readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject("code" to bamInt64NumberOrNull(code), "msg" to bamValueOrNull(msg), "data" to bamValueOrNull(data))

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetWorkflowGrayFeatureResponse? = json?.let { DeveloperApiGetWorkflowGrayFeatureResponse(code = readInt64(json.fields["code"]), msg = readString(json.fields["msg"]), data = readList(json.fields["data"]) { item -> readObject(item) { DeveloperApiWorkflowGrayFeatureItem.fromJson(it) } }) }
    }
}

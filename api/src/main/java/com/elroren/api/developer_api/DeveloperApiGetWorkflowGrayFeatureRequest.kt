package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/** 查询工作流灰度测试 */
public data class DeveloperApiGetWorkflowGrayFeatureRequest(
    val spaceId: String? = null,
) : BamJsonSerializable {
    /**
     * The property spaceId is written under the snake_case key space_id, which fromJson reads
     * back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject("space_id" to bamValueOrNull(spaceId))

    public companion object {
        // A null json gives null, not an empty request.
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetWorkflowGrayFeatureRequest? = json?.let { DeveloperApiGetWorkflowGrayFeatureRequest(spaceId = readString(json.fields["space_id"])) }
    }
}

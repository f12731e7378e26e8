/*
 * Holds display controls for chat messages: whether they start folded and how many load on each
 * expansion. It maps them to and from a BamValue object under default_fold and load_more_count.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble

/**
 * ProjectChatMessageDisplay
 * 消息显示控制信息
 */
data class ProjectChatMessageDisplay(
    /** 默认是否使用折叠 */
    val defaultFold: Boolean? = null,
    /** 每次展开时加载的消息数量 */
    val loadMoreCount: Double? = null,
): BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "default_fold" to bamValueOrNull(defaultFold),
        "load_more_count" to bamValueOrNull(loadMoreCount),
    )

    companion object {
        // Null input returns null. load_more_count is typed Double, so a count of 20 is held as
        // 20.0 and must be converted before use as a size.
        fun fromJson(json: BamValue.ObjectValue?): ProjectChatMessageDisplay? = json?.let {
            ProjectChatMessageDisplay(
                defaultFold = readBoolean(it.fields["default_fold"]),
                loadMoreCount = readDouble(it.fields["load_more_count"]),
            )
        }
    }
}

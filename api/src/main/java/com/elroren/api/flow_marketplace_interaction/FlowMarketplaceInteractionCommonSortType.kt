/*
 * Encodes the two comment-list sort orders as the wire numbers 1 and 2 and decodes them back.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * 评论列表排序方式，1: 发布时间倒序 2: 评论数倒序
 */
public enum class FlowMarketplaceInteractionCommonSortType(
    override val wireValue: BamValue,
) : BamWireEnum {
    PublishDesc(wireValue = BamValue.NumberValue(value = 1.0)),
    CommentCountDesc(wireValue = BamValue.NumberValue(value = 2.0));

    public companion object {
        /**
         * A value whose wire text matches neither entry decodes to null, which leaves the caller
         * to choose a default.
         */
        public fun fromJson(value: BamValue?): FlowMarketplaceInteractionCommonSortType? =
            entries.firstOrNull { getWireText(it.wireValue) == value?.let(::getWireText) }
    }
}

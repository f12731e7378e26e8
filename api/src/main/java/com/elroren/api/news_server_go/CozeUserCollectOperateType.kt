/*
 * Maps the collect and cancel-collect operations to numeric wire values.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * [收藏或取消收藏] 操作类型。
 */
enum class CozeUserCollectOperateType(override val wireValue: BamValue) : BamWireEnum {
	Collect(BamValue.NumberValue(1.0)),
	CancelCollect(BamValue.NumberValue(2.0)),
	;
	companion object {
		/**
		 * Matching is by wire text, so a value whose text equals that of 1.0 gives Collect; if
		 * nothing matches, the result is null.
		 */
		fun fromJson(value: BamValue?): CozeUserCollectOperateType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
	}
}

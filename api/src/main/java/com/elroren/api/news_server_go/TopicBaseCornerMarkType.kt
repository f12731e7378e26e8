/*
 * Lists corner mark kinds, each tied to a numeric wire value. fromJson finds the entry whose
 * getWireText form equals the input's and returns null when none matches.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class TopicBaseCornerMarkType(override val wireValue: BamValue) : BamWireEnum {
	NONE(BamValue.NumberValue(0.0)),
	HOT(BamValue.NumberValue(1.0)),
	NEW(BamValue.NumberValue(2.0)),
	BOMB(BamValue.NumberValue(3.0)),
	;

	companion object {
		fun fromJson(value: BamValue?): TopicBaseCornerMarkType? {
			val wire = value?.let { getWireText(it) }
			return entries.firstOrNull { getWireText(it.wireValue) == wire }
		}
	}
}

/*
 * Lists topic event kinds with wire numbers 1 to 3. fromJson decodes a value by matching its
 * getWireText form against each entry's and returns null when none matches.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class TopicBaseEventType(override val wireValue: BamValue) : BamWireEnum {
	MOMENT(BamValue.NumberValue(1.0)),
	EVENT(BamValue.NumberValue(2.0)),
	ANALYSISARTICLE(BamValue.NumberValue(3.0)),
	;

	companion object {
		fun fromJson(value: BamValue?): TopicBaseEventType? {
			val wire = value?.let { getWireText(it) }
			return entries.firstOrNull { getWireText(it.wireValue) == wire }
		}
	}
}

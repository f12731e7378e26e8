/*
 * Lists three search strategies with the wire numbers 0, 1 and 20. Decoding compares wire text
 * against these entries, so any other number, such as 5, decodes to null.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BotCommonSearchStrategy(override val wireValue: BamValue) : BamWireEnum {
	SemanticSearch(BamValue.NumberValue(0.0)),
	HybirdSearch(BamValue.NumberValue(1.0)),
	FullTextSearch(BamValue.NumberValue(20.0)),
	;

	companion object {
		fun fromJson(value: BamValue?): BotCommonSearchStrategy? = BotCommonSearchStrategy.entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
	}
}

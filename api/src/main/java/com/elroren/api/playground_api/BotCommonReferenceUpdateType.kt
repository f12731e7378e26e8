/*
 * Encodes manual and automatic reference updates as the wire numbers 1 and 2, and looks entries up
 * again from an incoming value.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BotCommonReferenceUpdateType(override val wireValue: BamValue) : BamWireEnum {
	ManualUpdate(BamValue.NumberValue(1.0)),
	AutoUpdate(BamValue.NumberValue(2.0)),
	;

	companion object {
		/**
		 * Returns null when nothing matches.
		 */
		fun fromJson(value: BamValue?): BotCommonReferenceUpdateType? = BotCommonReferenceUpdateType.entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
	}
}

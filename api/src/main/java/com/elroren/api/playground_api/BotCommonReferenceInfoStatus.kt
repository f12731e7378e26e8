/*
 * Lists the reference statuses, HasUpdates as wire value 1 and IsDelete as 2. Decoding matches on
 * each value's wire text.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BotCommonReferenceInfoStatus(override val wireValue: BamValue) : BamWireEnum {
	HasUpdates(BamValue.NumberValue(1.0)),
	IsDelete(BamValue.NumberValue(2.0)),
	;

	companion object {
		/**
		 * A value that matches neither entry yields null.
		 */
		fun fromJson(value: BamValue?): BotCommonReferenceInfoStatus? = BotCommonReferenceInfoStatus.entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
	}
}

/*
 * Lists a project's auth integration states, each tied to its wire text. fromJson returns the
 * first entry whose wire text equals the input's, or null if none does.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class OpenapiProjectAuthIntegrationStatus(override val wireValue: BamValue) : BamWireEnum {
	NotCreated(BamValue.StringValue("NotCreated")),
	Enabled(BamValue.StringValue("Enabled")),
	Disabled(BamValue.StringValue("Disabled")),
	;

	companion object {
		fun fromJson(value: BamValue?): OpenapiProjectAuthIntegrationStatus? = entries.firstOrNull { getWireText(it.wireValue) == (value?.let(::getWireText)) }
	}
}

/*
 * Lists a wider set of auth integration states that adds two not-supported cases. fromJson matches
 * on wire text, not on the constant name, so the text "Enabled" selects Enabled2 and text that no
 * entry has yields null.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class OpenapiProjectAuthIntegrationStatusV2(override val wireValue: BamValue) : BamWireEnum {
	NotCreated2(BamValue.StringValue("NotCreated")),
	NotSupportNotSupabase(BamValue.StringValue("NotSupportNotSupabase")),
	Enabled2(BamValue.StringValue("Enabled")),
	Disabled2(BamValue.StringValue("Disabled")),
	NotSupportProjectType(BamValue.StringValue("NotSupportProjectType")),
	;

	companion object {
		fun fromJson(value: BamValue?): OpenapiProjectAuthIntegrationStatusV2? = entries.firstOrNull { getWireText(it.wireValue) == (value?.let(::getWireText)) }
	}
}

/*
 * Maps the two OAuth2 provider types to their wire strings and decodes a BamValue back to an
 * entry.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class OpenapiOAuth2ProviderType(override val wireValue: BamValue) : BamWireEnum {
    System(BamValue.StringValue("system")),
    Custom(BamValue.StringValue("custom"));
    companion object {
        fun fromJson(value: BamValue?): OpenapiOAuth2ProviderType? {
            // Matching compares wire text, so a value whose text fits neither entry yields null
            // rather than an error.
            return OpenapiOAuth2ProviderType.entries.firstOrNull { item ->
                getWireText(item.wireValue) == (value?.let { getWireText(it) })
            }
        }
    }
}

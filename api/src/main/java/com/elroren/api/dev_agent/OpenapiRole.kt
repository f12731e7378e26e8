/*
 * Maps the two roles to their wire strings; fromJson returns the first entry whose wire text
 * equals the input's, or null when none matches.
 */
package com.elroren.api.dev_agent

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class OpenapiRole(
    override val wireValue: BamValue
) : BamWireEnum {
    User2(BamValue.StringValue("user")),
    Agent2(BamValue.StringValue("agent")),
    ;

    companion object {
        fun fromJson(value: BamValue?): OpenapiRole? {
            val raw = value?.getWireText()
            return entries.firstOrNull { it.wireValue.getWireText() == raw }
        }
    }
}

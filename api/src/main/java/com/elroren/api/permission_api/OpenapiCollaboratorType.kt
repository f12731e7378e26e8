/*
 * Maps the three collaborator roles to their string wire values.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class OpenapiCollaboratorType(override val wireValue: BamValue) : BamWireEnum {
    BotEditor(BamValue.StringValue("BotEditor")),
    BotDeveloper(BamValue.StringValue("BotDeveloper")),
    BotOperator(BamValue.StringValue("BotOperator")),
    ;

    companion object {
        /**
         * Matches on wire text rather than enum name, and text that matches no entry yields null
         * instead of throwing.
         */
        fun fromJson(value: BamValue?): OpenapiCollaboratorType? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}

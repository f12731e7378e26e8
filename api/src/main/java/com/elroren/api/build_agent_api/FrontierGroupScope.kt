/*
 * Lists the group scopes App, Service and Method, with wire values 0 to 2.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class FrontierGroupScope(override val wireValue: BamValue) : BamWireEnum {
    App(BamValue.NumberValue(0.0)),
    Service(BamValue.NumberValue(1.0)),
    Method(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * Returns the case whose wireText equals the input's, or null if none does.
         */
        fun fromJson(value: BamValue?): FrontierGroupScope? = entries.firstOrNull { enumCase -> enumCase.wireValue.wireText == value?.wireText }
    }
}

/*
 * Maps third-party type codes on the wire to enum entries; the single entry is sent as the number
 * 1.0.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class SystemThirdPartyType(override val wireValue: BamValue) : BamWireEnum {
    Feishu(BamValue.NumberValue(1.0));

    companion object {
        /**
         * Compares wireText forms and yields null when no entry matches.
         */
        fun fromJson(value: BamValue?): SystemThirdPartyType? = entries.firstOrNull {
            it.wireValue.wireText == value?.wireText
        }
    }
}

package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

    /**
     * Each entry needs distinct wire text, because fromJson returns the first declared match.
     */
    enum class DeveloperApiMessageInfoRole(
        override val wireValue: BamValue,
    ) : BamWireEnum {
        ASSISTANT(BamValue.NumberValue(1.0)),
        USER(BamValue.NumberValue(2.0)),
        MODELRESPONSE(BamValue.NumberValue(3.0)),
        APIRESPONSE(BamValue.NumberValue(4.0)),
        SYSTEM(BamValue.NumberValue(5.0)),
        PLACEHOLDER(BamValue.NumberValue(6.0)),
        /**
         * TIME jumps to 100, so an unlisted code such as 7 resolves to null.
         */
        TIME(BamValue.NumberValue(100.0)),
        ;

        companion object {
            // Matches by wire text, so e.g. a string "1" and the number 1 resolve to the same entry
            fun fromJson(value: BamValue?): DeveloperApiMessageInfoRole? =
                entries.firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }

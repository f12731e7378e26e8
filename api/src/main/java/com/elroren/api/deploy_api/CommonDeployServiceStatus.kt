/*
 * Lists the service states with the numbers that stand for them on the wire, and turns a received
 * value back into a state. The lookup compares the wire text of each entry's number with the wire
 * text of the input.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonDeployServiceStatus(override val wireValue: BamValue) : BamWireEnum {
    Created(BamValue.NumberValue(1.0)),

    /**
     * Ready = 3
     */
    Ready(BamValue.NumberValue(3.0)),

    /**
     * Stopped = 4
     */
    Stopped(BamValue.NumberValue(4.0)),

    /**
     * Banned = 5
     */
    Banned(BamValue.NumberValue(5.0)),

    /**
     * Paused = 6
     */
    Paused(BamValue.NumberValue(6.0)),

    /**
     * OverdueShutdown = 7
     */
    OverdueShutdown(BamValue.NumberValue(7.0)),

    /**
     * ComputerDeleted = 8
     */
    ComputerDeleted(BamValue.NumberValue(8.0)),
    ;

    companion object {
        /**
         * Returns the first entry whose wire text matches. A number with no entry, such as 2,
         * gives null.
         */
        fun fromJson(value: BamValue?): CommonDeployServiceStatus? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}

/*
 * Issues increasing serials, and isCurrent is true only for the most recently issued one.
 */
package com.elroren.feature.agent

class LatestAgentNameValidationRequest {
    private var serial = 0

    fun next(): Int {
        serial += 1
        return serial
    }

    fun isCurrent(requestSerial: Int): Boolean = requestSerial == serial
}

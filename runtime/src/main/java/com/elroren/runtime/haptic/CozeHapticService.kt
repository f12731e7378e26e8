/*
 * Declares a one-method contract that triggers haptic feedback of a given kind.
 */
package com.elroren.runtime.haptic

interface CozeHapticService {
    fun perform(type: CozeHapticType)
}

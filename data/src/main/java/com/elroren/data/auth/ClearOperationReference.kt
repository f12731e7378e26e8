/*
 * Returns this repository's clearOperation as a bound suspend function value, so it can be called
 * later without the receiver.
 */
package com.elroren.data.auth

import com.elroren.data.auth.volcano.VolcanoLoginRepository

internal fun VolcanoLoginRepository.clearOperationReference(): suspend () -> Unit {
    return ::clearOperation
}

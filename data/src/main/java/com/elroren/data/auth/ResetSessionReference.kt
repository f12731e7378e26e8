/*
 * Exposes this session repository's reset as a bound suspend function value, so the call can be
 * made later.
 */
package com.elroren.data.auth

import com.elroren.data.auth.session.CozeAuthSessionRepository

internal fun CozeAuthSessionRepository.resetSessionReference(): suspend () -> Unit {
    return ::reset
}

/*
 * Defines a single-method sink for auth failures, with None as a do-nothing default.
 */
package com.elroren.data.auth

fun interface AuthTechnicalReporter {
    fun report(failure: AuthTechnicalFailure)

    companion object {
        val None: AuthTechnicalReporter = AuthTechnicalReporter { }
    }
}

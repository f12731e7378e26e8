package com.elroren.data.auth

internal fun interface AuthTechnicalReporter {
    fun report(failure: AuthTechnicalFailure)

    companion object {
        val None: AuthTechnicalReporter = AuthTechnicalReporter { }
    }
}

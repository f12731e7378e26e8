/*
 * Callback that receives failure records; because it is a fun interface, a lambda can implement
 * it.
 */
package com.elroren.data.auth.config

public fun interface AuthCredentialTechnicalReporter {
    public fun report(failure: AuthCredentialTechnicalFailure)

    public companion object {
        // Ignores every report it receives.
        public val None: AuthCredentialTechnicalReporter = AuthCredentialTechnicalReporter {}
    }
}

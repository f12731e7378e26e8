/*
 * Forwards each technical auth failure to LoginRepository's authTechnicalReporter.
 */
package com.elroren.data.auth

object DelegatingAuthTechnicalReporter : AuthTechnicalReporter {
    override fun report(failure: AuthTechnicalFailure) {
        LoginRepository.authTechnicalReporter.report(failure)
    }
}

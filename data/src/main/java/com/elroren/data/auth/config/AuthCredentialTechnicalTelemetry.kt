package com.elroren.data.auth.config

@Suppress("TooGenericExceptionCaught")
internal fun AuthCredentialTechnicalReporter.reportMissingCredentialSafely(
    surface: AuthCredentialRequestSurface,
) {
    // Catches every Throwable, Errors included, so a failing reporter never fails the caller.
    try {
        report(AuthCredentialTechnicalFailure(surface))
    } catch (_: Throwable) {
        // Failures thrown by the reporter are ignored.
    }
}

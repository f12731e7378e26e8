package com.elroren.inputarea

// Reports only the error's class name; failures of the reporter itself are swallowed.
internal fun WelcomeFileTechnicalReporter.reportSafely(
    operation: WelcomeFileTechnicalOperation,
    error: Throwable,
) {
    // Anonymous classes have no simpleName, so a blank name falls back to "Throwable" before
    // truncation.
    runCatching {
        report(
            WelcomeFileTechnicalFailure(
                operation = operation,
                errorType = error::class.simpleName.orEmpty().ifBlank { "Throwable" }.take(64),
            ),
        )
    }
}

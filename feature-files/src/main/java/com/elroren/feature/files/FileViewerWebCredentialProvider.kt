/*
 * Hands out a credential only while the account session generation still matches the one this
 * provider was bound to. Each lookup reads the live generation. If it has moved on, the lookup
 * returns a Stale snapshot with no credential and never calls the credential lambda. Copies bound
 * to other generations share the same lambdas and reporter. Diagnostics go to the reporter, and
 * any exception it throws is swallowed unless it is a cancellation.
 */
package com.elroren.feature.files

import java.util.concurrent.CancellationException

class FileViewerWebCredentialProvider private constructor(
    private val credentialProvider: () -> String?,
    private val currentSessionGenerationProvider: () -> Long,
    private val expectedSessionGeneration: Long,
    private val diagnosticReporter: FileViewerWebPreviewDiagnosticReporter,
) {
    /**
     * Both the live and expected generations are fixed at 0L here, so every snapshot is Current
     * and diagnostics are dropped by the no-op reporter.
     */
    constructor(credentialProvider: () -> String?) : this(
        credentialProvider = credentialProvider,
        currentSessionGenerationProvider = { 0L },
        expectedSessionGeneration = 0L,
        diagnosticReporter = NoopFileViewerWebPreviewDiagnosticReporter,
    )

    companion object {
        fun observingAccountSession(
            credentialProvider: () -> String?,
            currentSessionGenerationProvider: () -> Long,
            diagnosticReporter: FileViewerWebPreviewDiagnosticReporter =
                NoopFileViewerWebPreviewDiagnosticReporter,
        ): FileViewerWebCredentialProvider {
            return FileViewerWebCredentialProvider(
                credentialProvider = credentialProvider,
                currentSessionGenerationProvider = currentSessionGenerationProvider,
                expectedSessionGeneration = currentSessionGenerationProvider(),
                diagnosticReporter = diagnosticReporter,
            )
        }
    }

    /**
     * Returns a new instance and leaves this one unchanged, so callers can hold providers pinned
     * to different generations at once.
     */
    fun bindToSessionGeneration(generation: Long): FileViewerWebCredentialProvider {
        return FileViewerWebCredentialProvider(
            credentialProvider = credentialProvider,
            currentSessionGenerationProvider = currentSessionGenerationProvider,
            expectedSessionGeneration = generation,
            diagnosticReporter = diagnosticReporter,
        )
    }

    /**
     * This is a shortcut that drops the session state, so a null result here cannot tell a stale
     * session from a missing credential.
     */
    internal fun currentCredential(): String? {
        return currentCredentialSnapshot().credential
    }

    /**
     * Because of the early return, the credential lambda is only evaluated for a matching
     * generation. It may still return null while the snapshot is Current.
     */
    internal fun currentCredentialSnapshot(): FileViewerWebCredentialSnapshot {
        // Once the session generation has moved on, no credential is handed out.
        if (currentSessionGenerationProvider() != expectedSessionGeneration) {
            return FileViewerWebCredentialSnapshot(
                credential = null,
                sessionState = FileViewerWebCredentialSessionState.Stale,
            )
        }
        return FileViewerWebCredentialSnapshot(
            credential = credentialProvider(),
            sessionState = FileViewerWebCredentialSessionState.Current,
        )
    }

    internal fun reportDiagnostic(
        name: String,
        properties: Map<String, String> = emptyMap(),
        cause: Throwable? = null,
    ) {
        try {
            diagnosticReporter.report(
                FileViewerWebPreviewDiagnosticEvent(
                    name = name,
                    properties = properties,
                    cause = cause,
                ),
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Reporter failures are ignored.
        }
    }
}

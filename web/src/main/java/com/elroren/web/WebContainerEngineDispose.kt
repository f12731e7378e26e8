/*
 * Suspend callable that disposes the engine and waits for disposal to finish.
 */
package com.elroren.web

internal class WebContainerEngineDispose(
    private val engine: WebContainerEngine,
) {

    suspend operator fun invoke() {
        engine.disposeAndAwait()
    }

}

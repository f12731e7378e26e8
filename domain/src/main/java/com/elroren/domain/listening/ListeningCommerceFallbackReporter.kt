/*
 * A single-method interface, so a lambda can serve as reporter; None discards every report.
 */
package com.elroren.domain.listening

fun interface ListeningCommerceFallbackReporter {
    fun report(fallback: ListeningCommerceFallback)

    companion object {
        val None: ListeningCommerceFallbackReporter = ListeningCommerceFallbackReporter { }
    }
}

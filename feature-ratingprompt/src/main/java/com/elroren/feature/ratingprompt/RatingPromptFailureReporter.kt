/*
 * Receives rating prompt processing failures; being a fun interface, it can be passed as a lambda.
 */
package com.elroren.feature.ratingprompt

fun interface RatingPromptFailureReporter {
    fun report(failure: RatingPromptProcessingFailure)
}

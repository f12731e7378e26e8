/*
 * A single-method interface that receives a technical failure; being a fun interface, it can be
 * implemented with a lambda.
 */
package com.elroren.feature.task

public fun interface TaskInteractionTechnicalReporter {
    public fun report(failure: TaskInteractionTechnicalFailure)
}

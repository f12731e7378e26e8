/*
 * A fun interface, so a lambda can implement its single report callback.
 */
package com.elroren.feature.task

fun interface TaskReadTechnicalReporter {
  fun report(failure: TaskReadTechnicalFailure)
}

/*
 * Single-method sink for technical failures; as a fun interface it can be written as a lambda.
 */
package com.elroren.feature.email

fun interface EmailTechnicalReporter {
    fun report(failure: EmailTechnicalFailure)
}

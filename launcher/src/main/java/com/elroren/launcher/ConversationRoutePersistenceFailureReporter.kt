/*
 * A single-method callback that receives each persistence failure and can be written as a lambda.
 */
package com.elroren.launcher

fun interface ConversationRoutePersistenceFailureReporter {
    fun report(failure: ConversationRoutePersistenceFailure)
}

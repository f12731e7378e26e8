/*
 * Returned while an earlier endSession teardown still holds the transition.
 */
package com.elroren.data.auth.session

class AccountSessionTransitionInProgressException(
    generation: Long,
) : IllegalStateException(
    "Account session transition $generation is still cleaning up",
)

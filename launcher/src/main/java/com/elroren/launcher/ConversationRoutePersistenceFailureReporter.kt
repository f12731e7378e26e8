package com.elroren.launcher

interface ConversationRoutePersistenceFailureReporter {
    fun report(failure: ConversationRoutePersistenceFailure)
}

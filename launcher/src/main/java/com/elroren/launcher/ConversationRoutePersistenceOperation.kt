/*
 * Lists the persistence operations a failure can name; only Write exists.
 */
package com.elroren.launcher

enum class ConversationRoutePersistenceOperation {
    Write,
}

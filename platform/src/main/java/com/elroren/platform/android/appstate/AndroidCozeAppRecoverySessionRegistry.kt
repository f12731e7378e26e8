/*
 * Keeps open sessions in start order and treats the most recently registered open one as current.
 * Each handle removes its session once and runs the close action outside the lock. For example,
 * after registering A then B, B is current; closing B makes A current again, and closing B a
 * second time does nothing.
 */
package com.elroren.platform.android.appstate

internal class AndroidCozeAppRecoverySessionRegistry<T : Any> {
    private val lock = Any()
    private var sessions: List<T> = emptyList()

    fun register(session: T, onClose: (T) -> Unit): AutoCloseable {
        synchronized(lock) {
            sessions = sessions + session
        }
        return object : AutoCloseable {
            override fun close() {
                var shouldClose = false
                synchronized(lock) {
                    // Identity, not equals, finds this exact session even if another is
                    // structurally equal.
                    val index = sessions.indexOfFirst { current -> current === session }
                    if (index >= 0) {
                        sessions = sessions.filterIndexed { currentIndex, _ -> currentIndex != index }
                        shouldClose = true
                    }
                }
                // onClose runs outside the lock, and only for the first close of this handle.
                if (shouldClose) {
                    onClose(session)
                }
            }
        }
    }

    fun isCurrent(session: T): Boolean = synchronized(lock) {
        sessions.lastOrNull() === session
    }
}

/*
 * Forwards every iterator call to the wrapped iterator while holding the lock shared with the
 * collection that produced it.
 */
package com.ss.kmp.ugc.aweme.concurrent.collections

open class SynchronizedMutableIterator<E>(
    private val lock: Any,
    private val del: MutableIterator<E>
) :
    MutableIterator<E> {
    override fun hasNext(): Boolean =
        synchronized(lock) {
            del.hasNext()
        }

    override fun next(): E =
        synchronized(lock) {
            del.next()
        }

    override fun remove() {
        synchronized(lock) {
            del.remove()
        }
    }
}

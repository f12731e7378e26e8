/*
 * Adds the bidirectional and editing members of a list iterator, each forwarded under the list's
 * shared lock.
 */
package com.ss.kmp.ugc.aweme.concurrent.collections

/**
 * The lock and the iterator are stored again here because the parent keeps its copies private. The
 * same objects are passed up, so both levels lock on one monitor.
 */
class SynchronizedMutableListIterator<E>(private val lock: Any, private val del: MutableListIterator<E>)
    : SynchronizedMutableIterator<E>(lock, del), MutableListIterator<E> {
    override fun add(element: E) {
        synchronized(lock) {
            del.add(element)
        }
    }

    override fun hasPrevious(): Boolean =
        synchronized(lock) {
            del.hasPrevious()
        }

    override fun nextIndex(): Int =
        synchronized(lock) {
            del.nextIndex()
        }

    override fun previous(): E =
        synchronized(lock) {
            del.previous()
        }

    override fun previousIndex(): Int =
        synchronized(lock) {
            del.previousIndex()
        }

    override fun set(element: E) {
        synchronized(lock) {
            del.set(element)
        }
    }

}

/*
 * Wraps any MutableCollection so that each member runs inside synchronized on one lock object. The
 * lock is handed to the iterators it creates and, in the list subclass, to sublists, so all these
 * views exclude one another. Passing an existing lock lets several wrappers share it.
 */
package com.ss.kmp.ugc.aweme.concurrent.collections

open class SynchronizedMutableCollection<E>(
    private val delegate: MutableCollection<E>,
    _lock: Any? = null
) :
    MutableCollection<E> {
    @PublishedApi
    internal val lock: Any = _lock ?: Object()

    override val size: Int
        get() =
            synchronized(lock) {
                delegate.size
            }

    override fun add(element: E): Boolean =
        synchronized(lock) {
            delegate.add(element)
        }

    override fun addAll(elements: Collection<E>): Boolean =
        synchronized(lock) {
            delegate.addAll(elements)
        }

    override fun clear() {
        synchronized(lock) {
            delegate.clear()
        }
    }

    override fun contains(element: E): Boolean =
        synchronized(lock) {
            delegate.contains(element)
        }

    override fun containsAll(elements: Collection<E>): Boolean =
        synchronized(lock) {
            delegate.containsAll(elements)
        }

    override fun isEmpty(): Boolean =
        synchronized(lock) {
            delegate.isEmpty()
        }

    /**
     * The lock is held only while the iterator is created. Each later hasNext, next or remove
     * locks again on its own, so other threads may change the delegate between steps of a
     * traversal.
     */
    override fun iterator(): MutableIterator<E> =
        synchronized(lock) {
            SynchronizedMutableIterator<E>(lock, delegate.iterator())
        }

    override fun remove(element: E): Boolean =
        synchronized(lock) {
            delegate.remove(element)
        }

    override fun removeAll(elements: Collection<E>): Boolean =
        synchronized(lock) {
            delegate.removeAll(elements)
        }

    override fun retainAll(elements: Collection<E>): Boolean =
        synchronized(lock) {
            delegate.retainAll(elements)
        }
}

/*
 * Extends the synchronized collection wrapper with the index-based List members, all guarded by
 * the inherited lock. Iterators and sublists it returns carry that same lock, so a thread working
 * through a view excludes threads using the parent list.
 */
package com.ss.kmp.ugc.aweme.concurrent.collections

/**
 * The delegate is kept here again, typed as MutableList, because the parent's copy is private and
 * typed only as MutableCollection. Both refer to the same object.
 */
class SynchronizedMutableList<E>(private val delegate: MutableList<E>, _lock: Any? = null)
    : SynchronizedMutableCollection<E>(delegate, _lock), MutableList<E> {
    /**
     * With no arguments, wraps a new, empty ArrayList with initial capacity 0 and uses a private
     * lock.
     */
    constructor() : this(ArrayList<E>(0))

    override fun add(index: Int, element: E) {
        synchronized(lock) {
            delegate.add(index, element)
        }
    }

    override fun addAll(index: Int, elements: Collection<E>): Boolean =
            synchronized(lock) {
                delegate.addAll(index, elements)
            }

    override fun get(index: Int): E =
            synchronized(lock) {
                delegate.get(index)
            }

    override fun indexOf(element: E): Int =
            synchronized(lock) {
                delegate.indexOf(element)
            }

    override fun lastIndexOf(element: E): Int =
            synchronized(lock) {
                delegate.lastIndexOf(element)
            }

    override fun listIterator(): MutableListIterator<E> =
            synchronized(lock) {
                SynchronizedMutableListIterator<E>(lock, delegate.listIterator())
            }

    override fun listIterator(index: Int): MutableListIterator<E> =
            synchronized(lock) {
                SynchronizedMutableListIterator<E>(lock, delegate.listIterator(index))
            }

    override fun removeAt(index: Int): E =
            synchronized(lock) {
                delegate.removeAt(index)
            }

    override fun set(index: Int, element: E): E =
            synchronized(lock) {
                delegate.set(index, element)
            }

    /**
     * The sublist is a view backed by the delegate, wrapped with the same lock. Writes through it
     * change the original list, and both are guarded by one monitor.
     */
    override fun subList(fromIndex: Int, toIndex: Int): MutableList<E> =
            synchronized(lock) {
                SynchronizedMutableList(delegate.subList(fromIndex, toIndex), lock)
            }
}

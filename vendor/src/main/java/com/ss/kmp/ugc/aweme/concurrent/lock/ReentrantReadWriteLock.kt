/*
 * Wraps a JDK ReentrantReadWriteLock and hands out one cached read lock and one cached write lock.
 * Both subclass the JDK lock types and are built from the same delegate, so they share its
 * reentrancy and fairness state.
 */
package com.ss.kmp.ugc.aweme.concurrent.lock

class ReentrantReadWriteLock {
    private val delegate = java.util.concurrent.locks.ReentrantReadWriteLock()
    /**
     * The delegate is declared first, so it is already set when this initializer passes this to
     * ReadLock and WriteLock, which read lock.delegate.
     */
    private val readLock = ReadLock(this)
    private val writeLock = WriteLock(this)

    fun readLock(): ReadLock = readLock
    fun writeLock(): WriteLock = writeLock

    class ReadLock(lock: ReentrantReadWriteLock) :
        java.util.concurrent.locks.ReentrantReadWriteLock.ReadLock(lock.delegate)

    class WriteLock(lock: ReentrantReadWriteLock) :
        java.util.concurrent.locks.ReentrantReadWriteLock.WriteLock(lock.delegate)
}

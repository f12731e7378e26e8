/*
 * A set wrapper that gets all of its locking from SynchronizedMutableCollection.
 */
package com.ss.kmp.ugc.aweme.concurrent.collections

class SynchronizedMutableSet<E : Any>(
    delegate: MutableSet<E> = HashSet(),
    _lock: Any? = null,
) : SynchronizedMutableCollection<E>(delegate, _lock), MutableSet<E>

/*
 * Maps each event class name to the observers that list that class, and delivers events either
 * posted to the main thread or run directly on the caller's thread. Every method is synchronized
 * on the object, but posted callbacks run later, outside the lock. The notifyLast variants reach
 * only the most recently added observer for the class.
 */
package com.android.ttcjpaysdk.base.eventbus

import android.os.Handler
import android.os.Looper
import java.util.LinkedList

/**
 * Lightweight event bus: observers are kept per event class name.
 */
object EventManager {

    private val observers= hashMapOf<kotlin.String,LinkedList<Observer>>()
    private val handler = Handler(Looper.getMainLooper())

    @Synchronized
    fun register(observer: Observer?) {
        // The contains check means an observer is added once per class, even if it registers
        // again.
        observer?.listEvents()?.map {
            val list = observers[it.name] ?: LinkedList<Observer>().apply {
                observers[it.name] = this
            }
            if (!list.contains(observer)) {
                list.add(observer)
            }
        }
    }

    @Synchronized
    fun unregister(observer: Observer?) {
        observer?.listEvents()?.map {
            observers[it.name]?.removeLastOccurrence(observer)
        }
    }

    @Synchronized
    fun notify(event: BaseEvent) {
        // One message is posted per observer, and each onEvent runs later on the main thread.
        observers[event.javaClass.name]?.forEach {
            handler.post {
                it.onEvent(event)
            }
        }
    }

    @Synchronized
    fun notifyNow(event: BaseEvent) {
        // The list is copied first because the lock is reentrant: an onEvent that registers or
        // unregisters would otherwise change the list during iteration.
        observers[event.javaClass.name]?.toList()?.forEach {
            it.onEvent(event)
        }
    }

    @Synchronized
    fun notifyLast(event: BaseEvent) {
        // The lookup happens inside the posted block, so it targets whichever observer is last
        // when the main thread runs it.
        handler.post {
            observers[event.javaClass.name]?.ifEmpty {
                null
            }?.last()
                ?.onEvent(event)
        }
    }

    @Synchronized
    fun notifyLastNow(event: BaseEvent) {
        // ifEmpty turns an empty list into null so last() is never called on it.
        observers[event.javaClass.name]?.ifEmpty {
            null
        }?.last()
            ?.onEvent(event)
    }


}

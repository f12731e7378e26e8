/*
 * Routes KlayEvent objects from senders to coroutine subscribers, matched on the event's exact
 * runtime class. Plain events go through one shared flow that every subscriber filters, so a
 * subscriber sees only events sent after it starts collecting. Sticky events get one replaying
 * flow per class, created on first use under a lock, so a late subscriber still gets the last
 * value until it is cleared. Subscriptions run in the caller's scope and end when that scope is
 * cancelled.
 */
package com.bytedance.kmp.klay.event

import java.util.concurrent.locks.ReentrantLock
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class EventDispatcher {

    /**
     * Pairs an event with the class captured when it was sent, which subscribeEvent compares for
     * exact equality.
     */
    data class EventWrapper(
        val eventClass: KClass<out KlayEvent>,
        val event: KlayEvent,
    )

    /**
     * 创建一个可被任意数量消费者订阅的EventBus
     */
    private val eventFlow = MutableSharedFlow<EventWrapper>(
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * 用一个以 [KClass] 为键的 Map 来存储 sticky 事件
     *
     * 使用 ReentrantLock 保证线程安全
     */
    private val stickyFlows =
        mutableMapOf<KClass<out KlayEvent>, MutableSharedFlow<KlayEvent>>()
    private val stickyLock = ReentrantLock()

    /**
     * 发送一个事件
     *
     * 该事件会被任意数量的订阅者在[subscribeEvent]中接收
     */
    fun <T : KlayEvent> sendEvent(event: T) {
        /**
         * The flow buffers up to 64 events and drops the oldest on overflow, so tryEmit does not
         * fail; if no subscriber is collecting, the event is lost.
         */
        eventFlow.tryEmit(EventWrapper(event::class, event))
    }

    /**
     * 发送一个粘性事件
     *
     * 该事件会被任意数量的订阅者在[subscribeStickyEvent]中接收
     */
    fun <T : KlayEvent> sendStickyEvent(event: T) {
        // The key is the runtime class, so a subscriber registered for a supertype uses a
        // different flow and never sees this event.
        getStickyFlow(event::class).tryEmit(event)
    }

    /**
     * 订阅一个事件
     *
     * 订阅者会在事件发送时被调用, 但不会接收到订阅之前发送的事件
     */
    fun <T : KlayEvent> subscribeEvent(
        eventClass: KClass<T>,
        scope: CoroutineScope,
        onEvent: suspend (T) -> Unit
    ) {
        eventFlow
            .filter { it.eventClass == eventClass }
            .onEach {
                @Suppress("UNCHECKED_CAST")
                onEvent(it.event as T)
            }
            .launchIn(scope)
    }

    /**
     * 订阅一个粘性事件
     *
     * 粘性订阅者不仅会在事件发送时被调用, 还会接收到订阅之前发送的事件
     */
    fun <T : KlayEvent> subscribeStickyEvent(
        eventClass: KClass<T>,
        scope: CoroutineScope,
        onEvent: suspend (T) -> Unit
    ) {
        // With replay = 1, a new collector first gets the latest sticky value and then each later
        // one.
        getStickyFlow(eventClass)
            .onEach {
                @Suppress("UNCHECKED_CAST")
                onEvent(it as T)
            }
            .launchIn(scope)
    }

    /**
     * 清除粘性事件
     *
     * 调用后该事件将不会被订阅者接收
     */
    fun <T : KlayEvent> clearStickyEvent(eventClass: KClass<T>) {
        stickyLock.lock()
        try {
            // The flow is kept for existing subscribers, but it has nothing left to replay.
            stickyFlows[eventClass]?.resetReplayCache()
        } finally {
            stickyLock.unlock()
        }
    }

    /**
     * 获取粘性事件的 SharedFlow
     */
    private fun <T : KlayEvent> getStickyFlow(eventClass: KClass<T>): MutableSharedFlow<KlayEvent> {
        stickyLock.lock()
        try {
            // Running getOrPut under the lock makes concurrent first senders and subscribers share
            // one flow per class.
            return stickyFlows.getOrPut(eventClass) {
                MutableSharedFlow(
                    replay = 1,
                    extraBufferCapacity = 64,
                    onBufferOverflow = BufferOverflow.DROP_OLDEST
                )
            }
        } finally {
            stickyLock.unlock()
        }
    }
}

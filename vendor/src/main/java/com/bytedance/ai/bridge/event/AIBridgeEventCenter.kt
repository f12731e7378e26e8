/*
 * Process-wide publish/subscribe hub that caches recent events and pushes each one to the
 * subscribers registered under its name. Publishing purges expired cached events, caches the new
 * event, prunes dead subscribers, then delivers. Subscribing registers each distinct subscriber
 * once and replays matching cached events, so a late subscriber still sees recent ones.
 */
package com.bytedance.ai.bridge.event

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListSet
import java.util.concurrent.CopyOnWriteArrayList

object AIBridgeEventCenter {

    /**
     * Default TTL in milliseconds: a cached event older than 10 s is purged on the next publish.
     */
    private const val EVENT_EFFECTIVE_DURATION = 10000L

    private var eventEffectDuration: Long = EVENT_EFFECTIVE_DURATION

    private val eventQueue: CopyOnWriteArrayList<AIBridgeEvent> by lazy { CopyOnWriteArrayList() }

    private val eventSubscribers: ConcurrentHashMap<String, CopyOnWriteArrayList<AIBridgeSubscriber>> by lazy { ConcurrentHashMap() }

    fun publishEvent(aiBridgeEvent: AIBridgeEvent) {
        if (aiBridgeEvent.eventName.isEmpty()) {
            return
        }
        val nowTime = System.currentTimeMillis()
        // Sorted by compareTo, which never yields 0, so expired events with equal timestamps are
        // all collected.
        val unusedEvents = ConcurrentSkipListSet<AIBridgeEvent>()

        // 去除超过有效期的事件
        eventQueue.forEach {
            // Math.abs also expires events stamped more than the TTL in the future.
            if (Math.abs(nowTime - it.timestamp) > eventEffectDuration) {
                unusedEvents.add(it)
            }
        }

        unusedEvents.forEach {
            eventQueue.remove(it)
        }

        // 缓存待分发事件
        eventQueue.add(aiBridgeEvent)

        // 清除空引用订阅者
        eventSubscribers[aiBridgeEvent.eventName]?.removeAll {
            it.jsEventAbilityRef.get() == null
        }

        // 遍历订阅者进行事件推送
        eventSubscribers[aiBridgeEvent.eventName]?.let { subscribers ->
            subscribers.forEach {
                it.sendEvent(aiBridgeEvent)
            }
        }
    }

    fun setEventTTL(timeInMills: Long) {
        // A zero or negative TTL is ignored, and the previous value stays.
        if (timeInMills <= 0) {
            return
        }
        this.eventEffectDuration = timeInMills
    }

    fun subscribeEventNamed(subscriber: AIBridgeSubscriber, eventName: String) {
        var eventSubCribers = eventSubscribers[eventName]
        if (eventSubCribers == null) {
            eventSubCribers = CopyOnWriteArrayList()
            // If another thread put a list first, putIfAbsent returns that list, and it is used
            // instead.
            eventSubCribers = eventSubscribers.putIfAbsent(eventName, eventSubCribers) ?: eventSubCribers
        }

        // 清空无效订阅者
        eventSubCribers?.removeAll {
            it.jsEventAbilityRef.get() == null
        }

        // Membership uses AIBridgeSubscriber.equals, which matches by non-empty containerId.
        if (eventSubCribers?.contains(subscriber) == true) {
            return
        }

        eventSubCribers?.add(subscriber)
        eventSubCribers?.let {
            eventSubscribers[eventName] = it
        }

        //扫描一遍当前已经缓存的事件并分发
        eventQueue.forEach {
            // Only events newer than the subscriber are replayed: a subscriber created at t=1000
            // gets a cached event from t=1500 but not one from t=900.
            if (it.eventName == eventName && subscriber.timestamp < it.timestamp) {
                subscriber.sendEvent(it)
            }
        }
    }

    fun unSubscribeEventNamed(subscriber: AIBridgeSubscriber, eventName: String) {
        // Removal also uses equals, so any subscriber with the same non-empty containerId is
        // removed.
        eventSubscribers[eventName]?.remove(subscriber)
    }
}

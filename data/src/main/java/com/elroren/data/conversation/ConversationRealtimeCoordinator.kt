/*
 * Buffers events in a bounded queue and delivers them to a suspending consumer in arrival order.
 * Without a partition key, a single coroutine drains the queue. With a key, a dispatcher routes
 * each event to a per-key channel with its own worker, so different keys run concurrently while
 * each key stays in order. Callers feed events through offer and stop everything with close.
 */
package com.elroren.data.conversation

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel

internal class ConversationRealtimeCoordinator<T>(
    scope: CoroutineScope,
    private val consume: suspend (T) -> Unit,
    private val partitionKey: ((T) -> Any?)? = null,
    private val partitionGeneration: ((T) -> Long)? = null,
) {
    private data class EventPartition<T>(
        val generation: Long?,
        val channel: Channel<T>,
        val worker: Job,
    ) {
        fun close() {
            channel.close()
            worker.cancel()
        }
    }

    /**
     * Parenting the SupervisorJob to the caller's job means cancelling the caller's scope also
     * stops the coordinator. Cancelling the coordinator leaves the caller's scope running.
     */
    private val coordinatorJob = SupervisorJob(scope.coroutineContext[Job])
    private val coordinatorScope = CoroutineScope(scope.coroutineContext + coordinatorJob)
    private val queue = Channel<T>(EVENT_QUEUE_CAPACITY)
    private val consumerJob =
        coordinatorScope.launch {
            val keyOf = partitionKey
            if (keyOf == null) {
                for (event in queue) {
                    consumeSafely(event)
                }
                return@launch
            }

            val partitions = mutableMapOf<Any?, EventPartition<T>>()
            var latestGeneration: Long? = null
            try {
                for (event in queue) {
                    // A generation above the latest one seen closes every partition created with a
                    // lower generation. For example, with A at generation 3 and B at generation 2,
                    // an event at generation 4 closes both and sets latest to 4. Partitions
                    // created with a null generation are never pruned here.
                    partitionGeneration?.invoke(event)?.let { generation ->
                        if (latestGeneration == null || generation > latestGeneration) {
                            latestGeneration = generation
                            partitions
                                .filterKeys { key ->
                                    partitions[key]?.generation?.let { it < generation } == true
                                }
                                .keys
                                .forEach { key -> partitions.remove(key)?.close() }
                        }
                    }
                    val key = keyOf(event)
                    val partition =
                        partitions.getOrPut(key) {
                            val channel = Channel<T>(PARTITION_QUEUE_CAPACITY)
                            val worker = coordinatorScope.launch {
                                for (item in channel) {
                                    consumeSafely(item)
                                }
                            }
                            EventPartition(
                                generation = partitionGeneration?.invoke(event),
                                channel = channel,
                                worker = worker,
                            )
                        }
                    // When the partition already holds 64 events, send suspends. That stalls
                    // dispatch for every key until the worker catches up, so the main queue fills
                    // and offer starts failing.
                    partition.channel.send(event)
                }
            } finally {
                partitions.values.forEach(EventPartition<T>::close)
            }
        }

    private suspend fun consumeSafely(event: T) {
        try {
            consume(event)
        } catch (exception: CancellationException) {
            throw exception
        } catch (_: Exception) {
            // Conversation user callbacks must not be able to cancel the SDK realtime coordinator.
        }
    }

    /**
     * Never suspends. It returns false when the 256-slot queue is full or the coordinator has been
     * closed, which means the event is lost.
     */
    fun offer(event: T): Boolean = queue.trySend(event).isSuccess

    fun close() {
        queue.close()
        coordinatorJob.cancel()
    }

    private companion object {
        const val EVENT_QUEUE_CAPACITY = 256
        const val PARTITION_QUEUE_CAPACITY = 64
    }
}

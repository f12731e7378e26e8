/*
 * Routes diagnostic events to a reporter that may be bound late, holding them in a lock-free queue
 * until then. bind sets the reporter before draining, and report checks again after enqueuing, so
 * an event queued during binding is still drained. The atomic swap in takePending hands each batch
 * to only one drainer.
 */
package com.elroren.launcher

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * 外部分享技术诊断桥
 *
 * reporter 绑定前，诊断事件暂存在有界内存队列中；绑定后按到达顺序送达。
 * 队列满载时丢弃最旧事件。上报异常被忽略。
 */
class ExternalShareTechnicalDiagnosticBridge(
    private val capacity: Int = ExternalSharePendingDiagnosticCapacity
) {
    private val reporter = MutableStateFlow<ExternalShareTechnicalReporter?>(null)
    private val pending = MutableStateFlow<List<ExternalShareTechnicalEvent>>(emptyList())

    fun bind(next: ExternalShareTechnicalReporter) {
        reporter.value = next
        takePending().forEach { event -> reportSafely(next, event) }
    }

    fun clear(expected: ExternalShareTechnicalReporter) {
        // Unbinds only if the expected reporter is still current, so a stale owner cannot detach a
        // newer one.
        reporter.compareAndSet(expected, null)
    }

    fun report(event: ExternalShareTechnicalEvent) {
        reporter.value?.let { current ->
            reportSafely(current, event)
            return
        }

        enqueue(event)
        // reporter 可能在入队期间完成绑定，此时立即排空队列
        reporter.value?.let { current -> takePending().forEach { pendingEvent -> reportSafely(current, pendingEvent) } }
    }

    private fun enqueue(event: ExternalShareTechnicalEvent) {
        while (true) {
            val current = pending.value
            // Keeps the newest entries, and a capacity of 0 or below acts as 1. With capacity 32,
            // a 33rd event drops the first one.
            val next = (current + event).takeLast(capacity.coerceAtLeast(1))
            if (pending.compareAndSet(current, next)) return
        }
    }

    private fun takePending(): List<ExternalShareTechnicalEvent> {
        while (true) {
            val current = pending.value
            if (current.isEmpty()) return emptyList()
            if (pending.compareAndSet(current, emptyList())) return current
        }
    }
}

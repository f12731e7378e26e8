/*
 * Times named steps by logging records together with the time elapsed since the most recent
 * checkpoint. checkpoint() stores a new Checkpoint under a lock and logs the gap to the previous
 * one. The record methods all go through onRecord, which builds a message from the level, params
 * and elapsed time and logs it; the report variants also pass the same data to the subclass's
 * sendReport. Levels are plain ints: 1 means warn, 2 means error, and anything else means info.
 * Subclasses supply tag and sendReport and may override log.
 */
package com.bytedance.sdk.account.log.util

import com.bytedance.sdk.account.log.AccountLog

abstract class BaseProfiler: IProfiler {
    class Checkpoint(val name: String, val eventTime: EventTime)

    companion object {
        private const val TAG_PREFIX = "Profiler/"
    }

    abstract override val tag: String

    @Volatile
    private var lastCheckpoint: Checkpoint? = null

    override fun checkpoint(checkpointName: String) {
        // The duration is measured from this timestamp. The stored checkpoint uses the same
        // timestamp, taken inside the lock.
        val now: EventTime
        val last: Checkpoint?
        synchronized(this) {
            now = EventTime.now()
            // lastCheckpoint 表示本次 checkpoint 前的上一次 checkpoint
            last = lastCheckpoint
            lastCheckpoint = Checkpoint(checkpointName, now)
        }

        var msg = "[Checkpoint] $checkpointName "
        if (last != null) {
            // Example: a checkpoint "start" taken 250 ms earlier yields "Duration: 250ms (…ns)".
            // The log call runs after the lock is released, at level 0, which means info.
            val diff = now - last.eventTime
            msg += ("\n  >> last checkpoint: " + last.name + " " +
                    "Duration: " + diff)
        }
        log(0, tag, msg, null)
    }

    private fun onRecord(recordName: String, level: Int, throwable: Throwable?, withReport: Boolean, vararg params: Pair<String, *>) {
        // The field is read once, so the logged and the reported checkpoint are the same even if
        // another thread checkpoints meanwhile. Records never update lastCheckpoint.
        val last = lastCheckpoint
        val now = EventTime.now()
        var timeDiff: EventTimeDiff? = null
        val builder = StringBuilder()
        when (level) {
            1 ->
                builder.append("[WARN] $recordName")
            2 ->
                builder.append("[ERROR] $recordName")
            else ->
                builder.append("[Record] $recordName")
        }
        // The param block is added only when params exist, and the elapsed-time line only after at
        // least one checkpoint has been taken.
        if (params.isNotEmpty()) {
            builder.append("\n")
            builder.append(LogFormatter.formatLogParams(params))
        }
        if (last != null) {
            timeDiff = now - last.eventTime
            builder.append("\n  >> Time elapsed since ")
                .append(last.name)
                .append(": ")
                .append(timeDiff)
        }
        var reportCheckpointName:String? = null
        var reportTimeDiff: EventTimeDiff? = null
        // When reporting before any checkpoint exists, both the checkpoint name and the time diff
        // are null.
        if (withReport) {
            reportCheckpointName = last?.name
            reportTimeDiff = timeDiff
        }

        // Logging happens before reporting, so if log throws, sendReport is not called.
        log(level, tag, builder.toString(), throwable)
        if (withReport) {
            sendReport(recordName, level, reportCheckpointName, reportTimeDiff, params)
        }
    }

    override fun recordLogOnly(recordName: String, level: Int, throwable: Throwable?, vararg params: Pair<String, *>) {
        onRecord(recordName, level, throwable, false, *params)
    }

    override fun recordWithReport(recordName: String, level: Int, throwable: Throwable?, vararg params: Pair<String, *>) {
        onRecord(recordName, level, throwable, true, *params)
    }

    /**
     * Warn and error pass the throwable to AccountLog. The info overload has no throwable
     * parameter, so its stack trace is folded into the message. Through LogWrapper, a final tag
     * looks like "BDAccountSDK/I/Profiler/Login".
     */
    open fun log(level: Int, tag: String, msg: String, throwable: Throwable?) {
        when (level) {
            1 ->
                AccountLog.w(TAG_PREFIX + tag, msg, throwable)
            2 ->
                AccountLog.e(TAG_PREFIX + tag, msg, throwable)
            else ->
                AccountLog.i(TAG_PREFIX + tag, if (throwable == null) msg else msg + "\n" + throwable.stackTraceToString())
        }
    }

    abstract fun sendReport(recordName: String, level: Int, checkpointName: String?, timeSinceLastCheckpoint: EventTimeDiff?, params: Array<out Pair<String, *>>)

    /**
     * The shorter overloads default to level 0 (info) with no throwable.
     */
    override fun recordLogOnly(recordName: String, vararg params: Pair<String, *>) {
        recordLogOnly(recordName, 0, null, *params)
    }

    override fun recordWithReport(recordName: String, vararg params: Pair<String, *>) {
        recordWithReport(recordName, 0, null, *params)
    }

    override fun recordLogOnly(recordName: String) {
        recordLogOnly(recordName, 0, null)
    }

    override fun recordWithReport(recordName: String) {
        recordWithReport(recordName, 0, null)
    }

    override fun newRecord(recordName: String): IProfiler.RecordBuilder {
        return IProfiler.RecordBuilder(recordName, this)
    }
}

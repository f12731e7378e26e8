/*
 * Defines a profiling and logging contract with three numeric severity levels and two output
 * paths: log and report, or log only. Each path has three overloads that differ only in how much
 * detail they take. RecordBuilder collects parameters, a level and a throwable through chained
 * calls, then forwards them to the full-argument overload of the chosen path.
 */
package com.bytedance.sdk.account.log.util

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

interface IProfiler {
    companion object {
        const val INFO = 0
        const val WARN = 1
        const val ERROR = 2
    }

    val tag: String

    fun newRecord(recordName: String): RecordBuilder

    fun recordWithReport(recordName: String, level: Int, throwable: Throwable?, vararg params: Pair<String, Any?>)

    fun recordWithReport(recordName: String, vararg params: Pair<String, Any?>)

    fun recordWithReport(recordName: String)

    fun recordLogOnly(recordName: String, level: Int, throwable: Throwable?, vararg params: Pair<String, Any?>)

    fun recordLogOnly(recordName: String, vararg params: Pair<String, Any?>)

    fun recordLogOnly(recordName: String)

    fun checkpoint(checkpointName: String)

    @Retention(AnnotationRetention.SOURCE)
    annotation class RecordLevel

    class RecordBuilder(private val recordName: String, private val profiler: IProfiler) {
        /**
         * Parameters keep insertion order, and duplicate keys are kept rather than replaced.
         */
        private val params = mutableListOf<Pair<String, Any?>>()
        /**
         * The level starts as INFO; warn() and error() overwrite it, so the last of them called
         * wins.
         */
        @RecordLevel
        private var level = IProfiler.INFO
        private var throwable: Throwable? = null

        /**
         * Nothing is cleared after sending, so calling this or logOnly again sends the same
         * accumulated record again.
         */
        fun logAndReport() = profiler.recordWithReport(
            recordName, level, throwable, *params.toTypedArray()
        )
        fun logOnly() = profiler.recordLogOnly(
            recordName, level, throwable,  *params.toTypedArray()
        )

        /**
         * apply returns this builder, so calls chain, e.g. newRecord("x").addParam("a",
         * 1).warn().logOnly().
         */
        fun addParam(key: String, value: Any?) = apply { params += key to value }
        fun throwable(throwable: Throwable) = apply { this.throwable = throwable }
        fun warn() = apply { level = IProfiler.WARN }
        fun error() = apply { level = IProfiler.ERROR }
    }
}

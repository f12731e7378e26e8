/*
 * Receives error reports and named counters; count defaults to one.
 */
package com.bytedance.applog.map.api

interface IMapMonitor {
    fun error(message: String, tr: Throwable?)
    fun count(key: String, count: Int = 1)
}

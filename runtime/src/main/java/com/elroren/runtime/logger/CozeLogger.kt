/*
 * Single logging entry point taking a level, tag, message and an optional throwable.
 */
package com.elroren.runtime.logger

interface CozeLogger {
    fun log(
        level: CozeLogLevel,
        tag: String,
        message: String,
        throwable: Throwable? = null,
    )
}

// Stand-in for the AppLog SDK's logger interface (com.bytedance.applog.log.AbsLogger): tagged error and info lines
// whose message is built only when written.
package com.bytedance.applog.log

interface AbsLogger {
    fun err(tag: String, throwable: Throwable?, message: () -> String)
    fun info(tag: String, message: () -> String)
}

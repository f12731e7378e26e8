// Stand-in for the account SDK's host logger contract (com.bytedance.sdk.account.log.api.IUserLogger): the calls
// LogWrapper makes on the logger it wraps.
package com.bytedance.sdk.account.log.api

interface IUserLogger {
    fun v(tag: String, msg: String)
    fun d(tag: String, msg: String)
    fun i(tag: String, msg: String)
    fun w(tag: String, msg: String, throwable: Throwable?)
    fun e(tag: String, msg: String, throwable: Throwable?)
}

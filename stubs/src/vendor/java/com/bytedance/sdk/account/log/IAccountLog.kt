// Stand-in for the account SDK's log contract (com.bytedance.sdk.account.log.IAccountLog): the levels AccountLog
// forwards to, as LogWrapper implements them.
package com.bytedance.sdk.account.log

interface IAccountLog {
    fun v(tag: String?, msg: String?)
    fun d(tag: String?, msg: String?)
    fun i(tag: String?, msg: String?)
    fun w(tag: String?, msg: String?)
    fun w(tag: String?, msg: String?, throwable: Throwable?)
    fun e(tag: String?, msg: String?)
    fun e(tag: String?, msg: String?, throwable: Throwable?)
    fun stacktraceHere(tag: String?, msg: String?)
    fun v(tag: String?, msg: String?, vararg params: Pair<String, *>?)
    fun d(tag: String?, msg: String?, vararg params: Pair<String, *>?)
    fun i(tag: String?, msg: String?, vararg params: Pair<String, *>?)
    fun w(tag: String?, msg: String?, vararg params: Pair<String, *>?)
    fun e(tag: String?, msg: String?, vararg params: Pair<String, *>?)
}

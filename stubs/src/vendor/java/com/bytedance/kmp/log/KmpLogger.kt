// Stand-in for the KMP base SDK's logger (com.bytedance.kmp.log): KmpLogger hands each line to the IKmpLogService
// registered in KmpServiceManager, or prints it when none is.
package com.bytedance.kmp.log

import com.bytedance.kmp.spi.IKmpService
import com.bytedance.kmp.spi.KmpServiceManager

interface IKmpLogService : IKmpService {
    fun d(tag: String, msg: String)
    fun i(tag: String, msg: String)
    fun w(tag: String, msg: String)
    fun e(tag: String, msg: String)
}

object KmpLogger {
    private val service: IKmpLogService? get() = KmpServiceManager.get(IKmpLogService::class) as? IKmpLogService

    fun d(tag: String, msg: String, aLog: Boolean = false) = service?.d(tag, msg) ?: println("D/$tag: $msg")

    fun i(tag: String, msg: String, aLog: Boolean = false) = service?.i(tag, msg) ?: println("I/$tag: $msg")

    fun w(tag: String, msg: String, aLog: Boolean = false) = service?.w(tag, msg) ?: println("W/$tag: $msg")

    fun e(tag: String, msg: String, aLog: Boolean = false) = service?.e(tag, msg) ?: println("E/$tag: $msg")
}

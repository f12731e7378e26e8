// Stand-in for the BPEA SDK's com.bytedance.bpea.basics.BPEALogUtil: debug logging.
package com.bytedance.bpea.basics

object BPEALogUtil {
    @JvmStatic
    fun d(tag: String, msg: String) = println("$tag: $msg")

    @JvmStatic
    fun d(msg: String) = d("BPEA", msg)
}

/*
 * Android helpers that report the calling thread and process, read at call time.
 */
package com.bytedance.kmp.common.context

import android.os.Looper
import android.os.Process

/**
 * 判断当前所处线程是否为主线程
 */
public fun isMainThread(): Boolean {
    // True only when the caller runs on the thread that owns the main Looper.
    return Looper.getMainLooper().thread == Thread.currentThread()
}

/**
 * 获取当前线程的 ThreadId
 */
public fun getCurrentThreadId(): Long {
    return Thread.currentThread().id
}

/**
 * 获取当前线程的 ThreadName
 */
public fun getCurrentThreadName(): String {
    return Thread.currentThread().name
}

/**
 * 获取当前所处进程的 processId
 */
public fun getCurrentProcessId(): Long {
    return Process.myPid().toLong()
}

package com.elroren.launcher

import android.util.Log
import com.bytedance.kmp.log.IKmpLogService

/** Writes the KMP modules' log lines to Android's log, at the level they were given. */
internal object AndroidKmpLogService : IKmpLogService {
    override fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    override fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    override fun w(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    override fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}

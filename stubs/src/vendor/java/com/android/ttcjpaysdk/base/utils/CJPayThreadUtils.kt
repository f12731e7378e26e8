// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.utils.CJPayThreadUtils: one background worker thread
// that runs the SDK's work in the order it is handed in.
package com.android.ttcjpaysdk.base.utils

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class CJPayThreadUtils private constructor() {
    private val worker: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "CJPayWorker").apply { isDaemon = true }
    }

    fun runOnWorkThread(block: () -> Unit) {
        worker.execute(block)
    }

    companion object {
        private val instance = CJPayThreadUtils()

        @JvmStatic
        fun getInstance(): CJPayThreadUtils = instance
    }
}

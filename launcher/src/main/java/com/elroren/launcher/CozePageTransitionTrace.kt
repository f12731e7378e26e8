package com.elroren.launcher

import android.os.Trace
import java.util.concurrent.atomic.AtomicInteger

/**
 * 页面过渡核心路径 Trace 助手。
 *
 * 以异步 section 暴露 begin/end，支持同一段的嵌套或并发调用。
 * 所有调用都通过 [Trace.isEnabled] 门控，未开启 Trace 时不增加额外开销。
 */
internal object CozePageTransitionTrace {

    // 同段并发调用时 trace 必须携带唯一 `cookie`，由原子计数器在进程级别递增。
    private val nextId = AtomicInteger()

    /**
     * 打开 [interval]，返回其唯一标识 cookie。若 Trace 未激活则返回 0，
     * end() 会忽略该值。
     */
    fun begin(interval: CozePageTransitionTraceInterval): ULong {
        // When tracing is off, no section opens and 0 is returned; end() treats 0 as "nothing to
        // close".
        if (!Trace.isEnabled()) return 0uL
        // The first cookie is 1.
        val cookie = nextId.incrementAndGet()
        Trace.beginAsyncSection(interval.traceName, cookie)
        // Widened through UInt so that negative ints keep their bits; end() narrows back with
        // toInt().
        return cookie.toUInt().toULong()
    }

    /** 用 [begin] 返回的相同 [id] 关闭 [interval]。 */
    fun end(interval: CozePageTransitionTraceInterval, id: ULong) {
        if (id == 0uL) return
        Trace.endAsyncSection(interval.traceName, id.toInt())
    }
}

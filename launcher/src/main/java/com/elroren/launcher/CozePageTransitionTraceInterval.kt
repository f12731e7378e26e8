/*
 * Names the page-transition phases that each get their own async trace section.
 */
package com.elroren.launcher

/**
 * 页面过渡中各段异步 trace section 的类型。
 */
enum class CozePageTransitionTraceInterval {
    PushPrepare,
    PushAnimation,
    PopAnimation,
    GestureDrag,
    GestureCommit,
    GestureRestore,
}

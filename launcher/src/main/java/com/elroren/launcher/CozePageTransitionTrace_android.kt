/*
 * Gives each page-transition trace interval a fixed dotted label for tracing.
 */
package com.elroren.launcher

internal val CozePageTransitionTraceInterval.traceName: String
    get() = when (this) {
        CozePageTransitionTraceInterval.PushPrepare -> "PageTransition.Push.Prepare"
        CozePageTransitionTraceInterval.PushAnimation -> "PageTransition.Push.Animation"
        CozePageTransitionTraceInterval.PopAnimation -> "PageTransition.Pop.Animation"
        CozePageTransitionTraceInterval.GestureDrag -> "PageTransition.Gesture.Drag"
        CozePageTransitionTraceInterval.GestureCommit -> "PageTransition.Gesture.Commit"
        CozePageTransitionTraceInterval.GestureRestore -> "PageTransition.Gesture.Restore"
    }

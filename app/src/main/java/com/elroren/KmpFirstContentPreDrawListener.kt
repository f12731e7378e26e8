/*
 * Handles the content view's first pre-draw pass. It unregisters itself so later passes skip it,
 * reports first content and full drawing, finishes any startup presentation continuation and
 * completes the handoff, then returns true so the frame draws.
 */
package com.elroren

import android.view.View
import android.view.ViewTreeObserver

class KmpFirstContentPreDrawListener(
    private val content: View,
    private val activity: MainActivity,
) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        if (content.viewTreeObserver.isAlive) {
            content.viewTreeObserver.removeOnPreDrawListener(this)
        }
        activity.reportKmpFirstContent(true, "first_draw")
        activity.reportFullyDrawn()
        activity.startupPresentationContinuation?.finish()
        activity.completeStartupPresentationHandoffAfterDraw(content)
        return true
    }
}

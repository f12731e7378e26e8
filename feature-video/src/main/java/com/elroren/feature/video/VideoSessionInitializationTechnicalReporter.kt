/*
 * Single-method callback, usable as a lambda, that receives each initialization event.
 */
package com.elroren.feature.video

fun interface VideoSessionInitializationTechnicalReporter {
    fun report(event: VideoSessionInitializationTechnicalEvent)
}

/*
 * Transition style plus its duration in milliseconds, defaulting to 300.
 */
package com.bytedance.kmp.krouter.config

class PageTransition(
    val pageTransitionType: PageTransitionType,
    /** ms */
    val duration: Int = 300,
)

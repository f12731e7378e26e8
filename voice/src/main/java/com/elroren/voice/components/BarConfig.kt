/*
 * Bundles an integer maximum height with two double timing values, delay and duration.
 */
package com.elroren.voice.components

data class BarConfig(val maxH: Int, val delay: Double, val duration: Double)

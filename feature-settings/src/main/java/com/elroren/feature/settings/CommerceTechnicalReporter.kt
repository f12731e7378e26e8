/*
 * Single-method reporting interface; None is a no-op that discards every event.
 */
package com.elroren.feature.settings

/**
 * 商业化技术诊断上报边界。
 */
fun interface CommerceTechnicalReporter {
    fun report(event: CommerceTechnicalEvent)

    companion object {
        val None = CommerceTechnicalReporter { }
    }
}

/*
 * Single-method sink for favorite technical failures, so a lambda can implement it.
 */
package com.elroren.feature.files

fun interface FavoriteTechnicalReporter {
    fun report(failure: FavoriteTechnicalFailure)

    companion object {
        // 没有遥测注入时吞掉技术错误。
        val None: FavoriteTechnicalReporter = FavoriteTechnicalReporter { }
    }
}

/*
 * Single-method interface, so callers can supply the reporter as a lambda.
 */
package com.elroren.feature.share

/** 技术失败的上报出口。 */
fun interface ShareTaskDoSimilarTechnicalReporter {
    fun report(failure: ShareTaskDoSimilarTechnicalFailure)
}

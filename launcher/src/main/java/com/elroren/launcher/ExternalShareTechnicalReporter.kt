/*
 * Single-method sink that receives events and can be written as a lambda.
 */
package com.elroren.launcher

/** 外部分享技术诊断出口。 */
fun interface ExternalShareTechnicalReporter {
    fun report(event: ExternalShareTechnicalEvent)
}

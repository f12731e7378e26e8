/*
 * Single-method sink, so a lambda can receive each GlobalInitTechnicalEvent.
 */
package com.elroren.launcher

/** 全局初始化内部状态的技术事件 Sink。 */
internal fun interface GlobalInitTechnicalReporter {
    fun report(event: GlobalInitTechnicalEvent)
}

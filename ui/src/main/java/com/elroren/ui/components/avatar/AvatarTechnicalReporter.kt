/*
 * Reporting hook for avatar technical failures; as a fun interface it accepts a lambda, and None
 * ignores every report.
 */
package com.elroren.ui.components.avatar

/**
 * 头像链路技术失败上报器。
 */
fun interface AvatarTechnicalReporter {
    /**
     * 上报一次头像技术失败。
     *
     * @param failure 失败操作与原始异常。
     */
    fun report(failure: AvatarTechnicalFailure)

    companion object {
        /**
         * 不做任何处理的空上报器。
         */
        val None: AvatarTechnicalReporter = AvatarTechnicalReporter { }
    }
}

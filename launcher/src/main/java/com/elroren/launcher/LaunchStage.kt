/*
 * Lists the stages a launch task can belong to, in declaration order.
 */
package com.elroren.launcher

enum class LaunchStage {
    IMMEDIATE,
    AFTER_PRIVACY,
    AFTER_ACCOUNT,
    BOOT_FINISH,
}

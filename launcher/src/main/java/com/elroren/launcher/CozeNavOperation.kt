/*
 * The two navigation operations, Push and Pop.
 */
package com.elroren.launcher

enum class CozeNavOperation {
    Push,
    Pop,
}

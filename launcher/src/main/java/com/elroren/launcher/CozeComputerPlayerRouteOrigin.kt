/*
 * Origins of a computer player route; Invalid yields no task context.
 */
package com.elroren.launcher

internal enum class CozeComputerPlayerRouteOrigin {
    Computer,
    Browser,
    Invalid,
}

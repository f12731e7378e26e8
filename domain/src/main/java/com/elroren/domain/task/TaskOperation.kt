/*
 * Defines exactly three task operation constants, in declaration order.
 */
package com.elroren.domain.task

enum class TaskOperation {
  Pause,
  Resume,
  Stop
}

/*
 * Two-valued rating, Good or Bad, for task message feedback.
 */
package com.elroren.domain.task

enum class TaskMessageFeedback {
    Good,
    Bad,
}

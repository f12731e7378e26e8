/*
 * Executed wraps the mutation's Result, while Blocked holds only a message and, typed Nothing,
 * fits any result type.
 */
package com.elroren.feature.skill

sealed interface SkillDetailMutationExecution<out T> {
    data class Executed<out T>(val result: Result<T>) : SkillDetailMutationExecution<T>

    data class Blocked(val message: String) : SkillDetailMutationExecution<Nothing>
}

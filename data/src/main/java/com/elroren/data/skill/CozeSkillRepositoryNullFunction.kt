/*
 * Supplies a shared no-argument function that always returns null typed as Void?.
 */
package com.elroren.data.skill

internal object CozeSkillRepositoryNullFunction : () -> Void? {
    override fun invoke(): Void? = null
}

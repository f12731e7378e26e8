/*
 * Wraps the controller's previous step as a plain no-argument function value.
 */
package com.elroren.inputarea

/** 提问回答动作：倒退到上一题。 */
internal class AskForUserPreviousAction(
    private val controller: AskForUserController,
) : () -> Unit {
    override fun invoke() = controller.previous()
}

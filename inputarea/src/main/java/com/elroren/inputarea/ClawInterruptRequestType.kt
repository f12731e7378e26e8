/*
 * Constant interrupt type strings, each namespaced by the prefix before its dot.
 */
package com.elroren.inputarea

/**
 * Interrupt request types.
 */
object ClawInterruptRequestType {
    const val AskUserAnswer = "user.ask_answer"
    const val ExecuteShell = "permission_request.execute_shell"
    /**
     * The only constant under the confirmation prefix; the others use permission_request or user.
     */
    const val SendEmail = "confirmation.send_email"
    const val Database = "permission_request.database"
    const val AccessFolder = "permission_request.access_folder"
    const val AccessProjectFolder = "permission_request.access_project_folder"
    const val GenerateVideo = "permission_request.generate_video"
}

/*
 * Turns a claw interrupt card into an AuthorizationRequest, but only for resource-permission
 * cards, and reads only the card's first question. The resource kind comes first from the request
 * type, then from the question's permission kind, then from database-like display labels, and
 * otherwise defaults to filesystem. Each resource builder reads values from extendDisplay through
 * findValue, which matches normalized labels. If the question, the resource or the allowed
 * decisions are missing, the result is null and no request is shown.
 */
package com.elroren.inputarea

fun mapAuthorizationRequest(card: ClawInterruptCard): AuthorizationRequest? {
    if (getClawInterruptCardSemantics(card) != ClawInterruptCardSemantics.ResourcePermission) {
        return null
    }

    val question = card.request.questions.firstOrNull() ?: return null
    val resource = getAuthorizationResource(question, card.request.type) ?: return null
    // A null from getAllowedDecisions drops the whole request, not just the decision list.
    val decisions = getAllowedDecisions(question.options) ?: return null

    val payload = AuthorizationPayload(
        title = getAuthorizationTitle(question, resource),
        reason = question.questionHint ?: question.extendDisplay.findValue(AuthorizationDisplayLabels.reason),
        resource = resource,
        allowedDecisions = decisions,
        allowSessionAllowance = resource !is AuthorizationResource.Database,
    )
    return AuthorizationRequest(
        id = card.interruptId,
        payload = payload,
    )
}

private fun getAuthorizationResource(
    question: ClawInterruptQuestion,
    requestType: String,
): AuthorizationResource? {
    // Explicit request types are checked before the kind and label heuristics. Both folder types
    // go to the filesystem builder, and that builder returns null for Execute questions, so these
    // types have no second fallback.
    return when {
        requestType == "permission_request.access_project_folder" -> getFilesystemResource(question)
        requestType == "permission_request.execute_shell" -> getShellResource(question)
        requestType == "permission_request.access_folder" -> getFilesystemResource(question)
        requestType == "permission_request.database" -> getDatabaseResource(question)
        question.kind == ClawInterruptPermissionKind.Execute -> getShellResource(question)
        question.extendDisplay.keys.any { DatabaseFallbackLabels.contains(it.normalizedInterruptLabel()) } -> getDatabaseResource(question)
        else -> getFilesystemResource(question)
    }
}

private fun getFilesystemResource(question: ClawInterruptQuestion): AuthorizationResource? {
    if (question.kind != ClawInterruptPermissionKind.Read && question.kind != ClawInterruptPermissionKind.Edit) return null

    // Path fallbacks in order: the path label, then the command, then the first quoted text in the
    // question, then any non-blank entry not known to be a non-path, and finally the whole
    // question. For example, "Read “/tmp/a.txt”?" with no label and no command gives /tmp/a.txt.
    val path = question.extendDisplay.findValue(AuthorizationDisplayLabels.path)
        ?: question.command?.trim()?.takeIf { it.isNotEmpty() }
        ?: Regex("[“\"]([^”\"]+)[”\"]").find(question.question)?.groupValues?.getOrNull(1)?.trim()
        ?: question.extendDisplay.entries.firstOrNull {
            !AuthorizationDisplayLabels.knownNonPath.contains(it.key.normalizedInterruptLabel()) && it.value.isNotBlank()
        }?.value?.trim()
        ?: question.question.trim()

    // Because the last fallback is the question itself, this returns null only when every source
    // is blank.
    if (path.isEmpty()) return null

    return AuthorizationResource.Filesystem(
        path = path,
        operation = if (question.kind == ClawInterruptPermissionKind.Read) {
            FilesystemOperation.Read
        } else {
            FilesystemOperation.ReadWrite
        },
        deviceName = question.extendDisplay.findValue(AuthorizationDisplayLabels.device),
    )
}

private fun getShellResource(question: ClawInterruptQuestion): AuthorizationResource? {
    // If there is no command field or command label, the regex takes the text after a shell-type
    // label and an ASCII or full-width colon. For example, "Run shell: ls -la" gives "ls -la".
    val command = question.command?.trim()?.takeIf { it.isNotEmpty() }
        ?: question.extendDisplay.findValue(AuthorizationDisplayLabels.command)
        ?: Regex(
            "^.*?(?:shell|命令|指令)\\s*[:：]\\s*(.+)$",
            setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL),
        ).find(question.question)?.groupValues?.getOrNull(1)?.trim()

    // The kind check comes after the lookup, so an execute_shell request type still gives null
    // unless the kind is Execute.
    if (question.kind != ClawInterruptPermissionKind.Execute || command.isNullOrEmpty()) return null

    return AuthorizationResource.Shell(
        command = command,
        cwd = question.extendDisplay.findValue(AuthorizationDisplayLabels.workingDirectory),
        outputPreview = question.extendDisplay.findValue(AuthorizationDisplayLabels.output),
        shell = question.extendDisplay.findValue(AuthorizationDisplayLabels.shell) ?: "Bash",
    )
}

private fun getDatabaseResource(question: ClawInterruptQuestion): AuthorizationResource? {
    // Without a database label there is no resource, even when the type is
    // permission_request.database.
    val database = question.extendDisplay.findValue(AuthorizationDisplayLabels.database) ?: return null
    return AuthorizationResource.Database(
        resource = database,
        scope = question.extendDisplay.findValue(AuthorizationDisplayLabels.scope) ?: "当前项目",
        permission = question.extendDisplay.findValue(AuthorizationDisplayLabels.permission) ?: question.question,
        cost = question.extendDisplay.findValue(AuthorizationDisplayLabels.cost),
        engine = question.extendDisplay.findValue(AuthorizationDisplayLabels.engine),
    )
}

private val DatabaseFallbackLabels = setOf("database", "db", "table", "数据库", "数据表")

private fun getAuthorizationTitle(
    question: ClawInterruptQuestion,
    resource: AuthorizationResource,
): String {
    val title = question.question.trim()
    if (resource !is AuthorizationResource.Shell) return title

    // Removes the command from shell titles. For example, "Run command: ls -la" with command "ls
    // -la" becomes "Run command" after the trailing colon and whitespace are stripped. If the
    // command starts the title, the prefix is empty and the header is used.
    val index = title.indexOf(resource.command)
    if (index < 0) return title

    val prefix = title.substring(0, index).replace(Regex("[:：\\s]+$"), "")
    return prefix.ifEmpty { question.header }
}

// Trimmed value of the first entry whose normalized label is in [labels]; null when missing or empty.
private fun Map<String, String>.findValue(labels: Set<String>): String? =
    entries.firstOrNull { labels.contains(it.key.normalizedInterruptLabel()) }
        ?.value?.trim()?.takeIf { it.isNotEmpty() }

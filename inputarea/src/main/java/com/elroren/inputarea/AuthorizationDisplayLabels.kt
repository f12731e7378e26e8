/*
 * Groups the English and Chinese label words that can name each field of an authorization request,
 * one set per field kind.
 */
package com.elroren.inputarea

internal object AuthorizationDisplayLabels {
    val path = setOf("file", "folder", "path", "文件", "文件夹", "目录", "路径")
    val workingDirectory = setOf("cwd", "工作目录")
    val tool = setOf("tool", "工具")
    val command = setOf("command", "指令", "命令")
    val permission = setOf("permission", "权限")
    val shell = setOf("shell", "命令类型")
    val scope = setOf("scope", "作用范围", "范围")
    val cost = setOf("cost", "预计费用", "费用")
    val engine = setOf("engine", "引擎")
    val reason = setOf("description", "reason", "用途", "说明", "描述")
    val output = setOf("output", "输出", "输出预览")
    val database = setOf("database", "resource", "table", "资源", "数据库", "数据表")
    val device = setOf("device", "设备")
    /**
     * Union of every set except path, so any label found here is known not to name a path;
     * duplicate words collapse in toSet.
     */
    val knownNonPath = listOf(
        command, cost, database, device, engine, output,
        permission, reason, scope, shell, tool, workingDirectory,
    ).flatten().toSet()
}

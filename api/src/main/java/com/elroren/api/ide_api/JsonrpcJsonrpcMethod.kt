/*
 * Lists the JSON-RPC methods the API knows, pairing each Kotlin constant with the dotted method
 * string that is sent on the wire. Through BamWireEnum each entry exposes that string as its
 * wireValue. fromJson turns an incoming method value back into an entry by comparing wire text.
 * Only the string takes part in that lookup, so editing a constant's string changes which messages
 * map to it. Renaming a constant leaves the fromJson lookup unchanged.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/**
 * Each constant wraps its method string in a BamValue.StringValue, and that object serves as the
 * wireValue property that BamWireEnum requires.
 */
enum class JsonrpcJsonrpcMethod(
    override val wireValue: BamValue,
) : BamWireEnum {
    /**
     * Entries are sorted alphabetically by Kotlin name, not by wire string. Because of this, wire
     * groups can end up far apart, for example test.get_execute_log and test.run.
     */
    FileBatchDelete(BamValue.StringValue("file.batch_delete")),
    FileBatchMove(BamValue.StringValue("file.batch_move")),
    FileChanged(BamValue.StringValue("file.changed")),
    FileCreate(BamValue.StringValue("file.create")),
    FileDelete(BamValue.StringValue("file.delete")),
    FileExist(BamValue.StringValue("file.exist")),
    FileGrep(BamValue.StringValue("file.grep")),
    FileList(BamValue.StringValue("file.list")),
    FileMove(BamValue.StringValue("file.move")),
    FilePack(BamValue.StringValue("file.pack")),
    FilePatch(BamValue.StringValue("file.patch")),
    FileRead(BamValue.StringValue("file.read")),
    FileReplace(BamValue.StringValue("file.replace")),
    FileSearch(BamValue.StringValue("file.search")),
    FileStat(BamValue.StringValue("file.stat")),
    FileWrite(BamValue.StringValue("file.write")),
    /**
     * In this entry and the four after it, the wire groups log., canvas. and test. are filed under
     * constant names that begin with Get.
     */
    GetAppLog(BamValue.StringValue("log.get_app_log")),
    GetCurrentCanvas(BamValue.StringValue("canvas.get_current")),
    GetExecuteLog(BamValue.StringValue("test.get_execute_log")),
    GetInOutSchema(BamValue.StringValue("canvas.get_inout_schema")),
    GetSourceCode(BamValue.StringValue("canvas.get_source_code")),
    /**
     * After the dot, the lsp group uses camelCase while most other groups use snake_case. fromJson
     * compares the text with ==, so each string must be copied exactly.
     */
    LspCompletion(BamValue.StringValue("lsp.completion")),
    LspCompletionItemResolve(BamValue.StringValue("lsp.completionItemResolve")),
    LspDefinition(BamValue.StringValue("lsp.definition")),
    LspDidChange(BamValue.StringValue("lsp.didChange")),
    LspDidClose(BamValue.StringValue("lsp.didClose")),
    LspDidOpen(BamValue.StringValue("lsp.didOpen")),
    LspGetDiagnosticsCli(BamValue.StringValue("lsp.getDiagnosticsCli")),
    LspHover(BamValue.StringValue("lsp.hover")),
    LspOnNotification(BamValue.StringValue("lsp.onNotification")),
    LspReferences(BamValue.StringValue("lsp.references")),
    LspRestart(BamValue.StringValue("lsp.restart")),
    LspSignatureHelp(BamValue.StringValue("lsp.signatureHelp")),
    NodeDebug(BamValue.StringValue("node.debug")),
    /**
     * The constant says GetPage, but the wire method is page_router.get_routes.
     */
    PageRouterGetPage(BamValue.StringValue("page_router.get_routes")),
    PreviewClose(BamValue.StringValue("preview.close")),
    PreviewList(BamValue.StringValue("preview.list")),
    PreviewOpen(BamValue.StringValue("preview.open")),
    PreviewReload(BamValue.StringValue("preview.reload")),
    PreviewStatus(BamValue.StringValue("preview.status")),
    PreviewSubProjects(BamValue.StringValue("preview.sub_projects")),
    PreviewSubProjectsChange(BamValue.StringValue("preview.sub_projects_change")),
    RepoBranchDiff(BamValue.StringValue("repo_version.branch.diff")),
    RepoCommitCreate(BamValue.StringValue("repo_version.commit.create")),
    RepoCommitFileDiff(BamValue.StringValue("repo_version.commit.file.diff")),
    RepoCommitFileRead(BamValue.StringValue("repo_version.commit.file.read")),
    RepoCommitList(BamValue.StringValue("repo_version.commit.list")),
    RepoCommitRetrieve(BamValue.StringValue("repo_version.commit.retrieve")),
    RepoCommitSearch(BamValue.StringValue("repo_version.commit.search")),
    RepoCommitStatus(BamValue.StringValue("repo_version.commit.status")),
    /**
     * This entry maps to repo_version.commit.diff. Contrast RepoVersionLatest, whose wire path is
     * commit.version.latest.
     */
    RepoCommitVersionDiff(BamValue.StringValue("repo_version.commit.diff")),
    RepoCommitVersions(BamValue.StringValue("repo_version.commit.versions")),
    RepoVersionCodeStage(BamValue.StringValue("repo_version.commit.stage")),
    /**
     * The unstage operation is sent as repo_version.commit.restore.
     */
    RepoVersionCodeUnstage(BamValue.StringValue("repo_version.commit.restore")),
    RepoVersionConflictResolve(BamValue.StringValue("repo_version.conflict.resolve")),
    RepoVersionEvent(BamValue.StringValue("repo_version.event")),
    RepoVersionFileRead(BamValue.StringValue("repo_version.file.read")),
    RepoVersionLatest(BamValue.StringValue("repo_version.commit.version.latest")),
    RepoVersionNotify(BamValue.StringValue("repo_version.notify")),
    RepoVersionRemoteAdd(BamValue.StringValue("repo_version.remote.add")),
    RepoVersionRemoteFetch(BamValue.StringValue("repo_version.remote.fetch")),
    RepoVersionRemoteOutgoingCommits(BamValue.StringValue("repo_version.remote.outgoing_commits")),
    RepoVersionRemotePull(BamValue.StringValue("repo_version.remote.pull")),
    RepoVersionRemotePush(BamValue.StringValue("repo_version.remote.push")),
    RepoVersionRemoteRemove(BamValue.StringValue("repo_version.remote.remove")),
    SandboxBroadcast(BamValue.StringValue("sandbox.broadcast")),
    SandboxPing(BamValue.StringValue("sandbox.ping")),
    SandboxProjectStatus(BamValue.StringValue("sandbox.project_status")),
    SandboxProjectStatusNotify(BamValue.StringValue("sandbox.project_status_notify")),
    SandboxVersion(BamValue.StringValue("sandbox.version")),
    ShellClose(BamValue.StringValue("shell.close")),
    ShellCreate(BamValue.StringValue("shell.create")),
    ShellExecute(BamValue.StringValue("shell.execute")),
    ShellExited(BamValue.StringValue("shell.exited")),
    ShellInput(BamValue.StringValue("shell.input")),
    ShellOutput(BamValue.StringValue("shell.output")),
    ShellResize(BamValue.StringValue("shell.resize")),
    TestRun(BamValue.StringValue("test.run")),
    TestValidate(BamValue.StringValue("test.validate")),
    WebIsServerStart(BamValue.StringValue("web.is_server_start")),
    WebServerStatusChanged(BamValue.StringValue("web.server_status_changed")),
    WebStartServer(BamValue.StringValue("web.start_server")),
    WorktreeSearch(BamValue.StringValue("worktree.search")),
    /**
     * The semicolon ends the entry list. Kotlin requires it because the enum declares a companion
     * object after the entries.
     */
    ;

    companion object {
        /**
         * Scans the entries in declaration order and returns the first one whose wire text equals
         * the input's. If two entries ever shared a string, the earlier one would always win. An
         * unknown method gives null rather than an error, so callers must handle null.
         */
        fun fromJson(value: BamValue?): JsonrpcJsonrpcMethod? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}

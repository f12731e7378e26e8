/*
 * Holds the arguments of one tool call as a set of optional slots, one slot per tool kind, and
 * converts them to and from a BamValue object tree. toJson writes each property under a snake_case
 * key, and fromJson reads the same keys back, handing each field to the matching type's own
 * fromJson. The key strings in the two methods must stay identical, because a key spelled
 * differently on one side makes that slot vanish on a round trip. Every field defaults to null and
 * no check limits how many are set, so the class itself allows zero, one or several slots at once.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

/**
 * 工具参数，每种工具对应一个可选字段
 */
data class ServerToolParameters(
    val writeFile: ServerWriteFile? = null,
    val editFile: ServerEditFile? = null,
    val readFile: ServerReadFile? = null,
    val globFile: ServerGlobFile? = null,
    val grepFile: ServerGrepFile? = null,
    val integrationSearch: ServerIntegrationSearch? = null,
    val integrationDetail: ServerIntegrationDetail? = null,
    val execShell: ServerExecShell? = null,
    val testRun: ServerTestRun? = null,
    val webSearch: ServerWebSearch? = null,
    val done: ServerDone? = null,
    val writeTodos: ServerWriteTodos? = null,
    val execSql: ServerExecSQL? = null,
    val skillCredentials: ServerSkillCredentials? = null,
    val loadSkill: ServerLoadSkill? = null,
    val webFetch: ServerWebFetch? = null,
    val generateImage: ServerGenerateImage? = null,
    val readImage: ServerReadImage? = null,
    val searchRuntimeLog: ServerSearchRuntimeLog? = null,
    val askUser: ServerContentAskUserDetail? = null,
    val selectDesignStyle: ServerContentSelectDesignStyleDetail? = null,
    val switchMode: ServerContentSwitchModeDetail? = null,
    val notifyUser: ServerNotifyUser? = null,
    val resolveConflict: ServerContentResolveConflictDetail? = null,
    val codegraphContext: ServerCodegraphContext? = null,
    val codegraphSearch: ServerCodegraphSearch? = null,
    val codegraphNode: ServerCodegraphNode? = null,
    val codegraphTrace: ServerCodegraphTrace? = null,
    val codegraphCallers: ServerCodegraphCallers? = null,
    val codegraphCallees: ServerCodegraphCallees? = null,
    val codegraphFiles: ServerCodegraphFiles? = null,
    val codegraphListSymbols: ServerCodegraphListSymbols? = null,
) : BamJsonSerializable {
    // Emits one pair for each of the 32 properties, always in constructor order. Unset properties
    // still pass through bamValueOrNull with a null argument, so whether an empty slot shows up as
    // a null value or is left out is decided by bamValueOrNull and bamObject, not here.
    override fun toJson(): BamValue.ObjectValue {
        // Each key here must match the key read for the same property in fromJson below. For
        // example, an instance with only execShell set yields an "exec_shell" entry built from
        // that object, while the other 31 keys carry whatever bamValueOrNull returns for null.
        return bamObject(
            "write_file" to bamValueOrNull(writeFile),
            "edit_file" to bamValueOrNull(editFile),
            "read_file" to bamValueOrNull(readFile),
            "glob_file" to bamValueOrNull(globFile),
            "grep_file" to bamValueOrNull(grepFile),
            "integration_search" to bamValueOrNull(integrationSearch),
            "integration_detail" to bamValueOrNull(integrationDetail),
            "exec_shell" to bamValueOrNull(execShell),
            "test_run" to bamValueOrNull(testRun),
            "web_search" to bamValueOrNull(webSearch),
            "done" to bamValueOrNull(done),
            "write_todos" to bamValueOrNull(writeTodos),
            "exec_sql" to bamValueOrNull(execSql),
            "skill_credentials" to bamValueOrNull(skillCredentials),
            "load_skill" to bamValueOrNull(loadSkill),
            "web_fetch" to bamValueOrNull(webFetch),
            "generate_image" to bamValueOrNull(generateImage),
            "read_image" to bamValueOrNull(readImage),
            "search_runtime_log" to bamValueOrNull(searchRuntimeLog),
            "ask_user" to bamValueOrNull(askUser),
            "select_design_style" to bamValueOrNull(selectDesignStyle),
            "switch_mode" to bamValueOrNull(switchMode),
            "notify_user" to bamValueOrNull(notifyUser),
            "resolve_conflict" to bamValueOrNull(resolveConflict),
            "codegraph_context" to bamValueOrNull(codegraphContext),
            "codegraph_search" to bamValueOrNull(codegraphSearch),
            "codegraph_node" to bamValueOrNull(codegraphNode),
            "codegraph_trace" to bamValueOrNull(codegraphTrace),
            "codegraph_callers" to bamValueOrNull(codegraphCallers),
            "codegraph_callees" to bamValueOrNull(codegraphCallees),
            "codegraph_files" to bamValueOrNull(codegraphFiles),
            "codegraph_list_symbols" to bamValueOrNull(codegraphListSymbols),
        )
    }

    // Decoding sits in the companion so callers can build an instance straight from a parsed
    // object without constructing one first.
    companion object {
        /**
         * Takes a nullable object so a caller can pass an absent parameters field directly and get
         * null back. Each slot is read on its own, so the result has exactly those slots whose
         * keys decode to a value.
         */
        fun fromJson(json: BamValue.ObjectValue?): ServerToolParameters? {
            // A null input gives null rather than an instance with every slot empty. This lets
            // callers tell "no parameters object" apart from "an object with no known tool keys",
            // which decodes to an instance with all fields null.
            if (json == null) {
                return null
            }
            // fields is indexed by key, so a key that is absent gives null to readObject, and keys
            // not named below are ignored. For example, {"read_file": {...}, "exec_shell": {...}}
            // fills readFile and execShell, and the other 30 slots get whatever readObject returns
            // for a missing field. Adding a tool means adding the property, the toJson pair and
            // the line here with the same key, or that tool drops out in one direction.
            return ServerToolParameters(
                writeFile = readObject(json.fields["write_file"]) { ServerWriteFile.fromJson(it) },
                editFile = readObject(json.fields["edit_file"]) { ServerEditFile.fromJson(it) },
                readFile = readObject(json.fields["read_file"]) { ServerReadFile.fromJson(it) },
                globFile = readObject(json.fields["glob_file"]) { ServerGlobFile.fromJson(it) },
                grepFile = readObject(json.fields["grep_file"]) { ServerGrepFile.fromJson(it) },
                integrationSearch = readObject(json.fields["integration_search"]) { ServerIntegrationSearch.fromJson(it) },
                integrationDetail = readObject(json.fields["integration_detail"]) { ServerIntegrationDetail.fromJson(it) },
                execShell = readObject(json.fields["exec_shell"]) { ServerExecShell.fromJson(it) },
                testRun = readObject(json.fields["test_run"]) { ServerTestRun.fromJson(it) },
                webSearch = readObject(json.fields["web_search"]) { ServerWebSearch.fromJson(it) },
                done = readObject(json.fields["done"]) { ServerDone.fromJson(it) },
                writeTodos = readObject(json.fields["write_todos"]) { ServerWriteTodos.fromJson(it) },
                execSql = readObject(json.fields["exec_sql"]) { ServerExecSQL.fromJson(it) },
                skillCredentials = readObject(json.fields["skill_credentials"]) { ServerSkillCredentials.fromJson(it) },
                loadSkill = readObject(json.fields["load_skill"]) { ServerLoadSkill.fromJson(it) },
                webFetch = readObject(json.fields["web_fetch"]) { ServerWebFetch.fromJson(it) },
                generateImage = readObject(json.fields["generate_image"]) { ServerGenerateImage.fromJson(it) },
                readImage = readObject(json.fields["read_image"]) { ServerReadImage.fromJson(it) },
                searchRuntimeLog = readObject(json.fields["search_runtime_log"]) { ServerSearchRuntimeLog.fromJson(it) },
                askUser = readObject(json.fields["ask_user"]) { ServerContentAskUserDetail.fromJson(it) },
                selectDesignStyle = readObject(json.fields["select_design_style"]) { ServerContentSelectDesignStyleDetail.fromJson(it) },
                switchMode = readObject(json.fields["switch_mode"]) { ServerContentSwitchModeDetail.fromJson(it) },
                notifyUser = readObject(json.fields["notify_user"]) { ServerNotifyUser.fromJson(it) },
                resolveConflict = readObject(json.fields["resolve_conflict"]) { ServerContentResolveConflictDetail.fromJson(it) },
                codegraphContext = readObject(json.fields["codegraph_context"]) { ServerCodegraphContext.fromJson(it) },
                codegraphSearch = readObject(json.fields["codegraph_search"]) { ServerCodegraphSearch.fromJson(it) },
                codegraphNode = readObject(json.fields["codegraph_node"]) { ServerCodegraphNode.fromJson(it) },
                codegraphTrace = readObject(json.fields["codegraph_trace"]) { ServerCodegraphTrace.fromJson(it) },
                codegraphCallers = readObject(json.fields["codegraph_callers"]) { ServerCodegraphCallers.fromJson(it) },
                codegraphCallees = readObject(json.fields["codegraph_callees"]) { ServerCodegraphCallees.fromJson(it) },
                codegraphFiles = readObject(json.fields["codegraph_files"]) { ServerCodegraphFiles.fromJson(it) },
                codegraphListSymbols = readObject(json.fields["codegraph_list_symbols"]) { ServerCodegraphListSymbols.fromJson(it) },
            )
        }
    }
}

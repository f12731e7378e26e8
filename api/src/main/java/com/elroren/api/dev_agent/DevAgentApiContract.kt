package com.elroren.api.dev_agent

import com.elroren.api.BamEndpoint

/**
 * Each name is spelled exactly as the matching DevAgentApi method name, so renaming an
 * operation means changing both places to keep the two equal. Every interface method has one entry
 * here, and no two entries share the same method and path pair.
 */
object DevAgentApiContract {
    /**
     * Path segments written as :name are placeholders, and each such name also appears in
     * queryKeys; for example, :project_id goes with setOf("project_id"). bodyKeys hold the
     * snake_case JSON keys of the request body. One path can appear several times under different
     * methods: /api/v1/project/:project_id for DELETE, GET and PUT, and
     * /api/v1/ppt-agent/ppt-edit-json for GET, PUT and POST. So method and path must be read
     * together to pick an entry. GET and DELETE entries never list body fields. The message send
     * entry lists the JSON-RPC 2.0 envelope keys jsonrpc, id, method and params as its body. The
     * create-project path keeps its trailing slash, unlike the other project routes.
     */
    val endpoints = listOf(
        BamEndpoint(
            name = "updateFileContentApiV1PptAgentUpdateFileContentPost",
            path = "/api/v1/ppt-agent/update_file_content",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("task_id", "file_uri", "file_content")
        ),
        BamEndpoint(
            name = "messageSendApiV1PptAgentMessageSendPost",
            path = "/api/v1/ppt-agent/message/send",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("jsonrpc", "id", "method", "params")
        ),
        BamEndpoint(
            name = "getSubpageUrisApiV1PptAgentTaskIdSubpageUrisGet",
            path = "/api/v1/ppt-agent/:task_id/subpage-uris",
            method = "GET",
            queryKeys = setOf("task_id"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "healthCheckApiV1PptAgentHealthGet",
            path = "/api/v1/ppt-agent/health",
            method = "GET",
            queryKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "createProjectApiV1ProjectPost",
            path = "/api/v1/project/",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("id", "user_id", "ref_type", "ref_id", "name", "step", "status", "interrupt_reason", "message_key")
        ),
        BamEndpoint(
            name = "deleteProjectApiV1ProjectProjectIdDelete",
            path = "/api/v1/project/:project_id",
            method = "DELETE",
            queryKeys = setOf("project_id"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "getProjectByIdApiV1ProjectProjectIdGet",
            path = "/api/v1/project/:project_id",
            method = "GET",
            queryKeys = setOf("project_id"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "updateProjectApiV1ProjectProjectIdPut",
            path = "/api/v1/project/:project_id",
            method = "PUT",
            queryKeys = setOf("project_id"),
            bodyKeys = setOf("name", "step", "status", "interrupt_reason", "message_key", "space_uri", "deleted_at", "ref_type", "ref_id", "user_id")
        ),
        BamEndpoint(
            name = "healthCheckHealthGet",
            path = "/health",
            method = "GET",
            queryKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "rootGet",
            path = "/",
            method = "GET",
            queryKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "getPptEditJsonApiV1PptAgentPptEditJsonGet",
            path = "/api/v1/ppt-agent/ppt-edit-json",
            method = "GET",
            queryKeys = setOf("id"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "updatePptEditJsonApiV1PptAgentPptEditJsonPut",
            path = "/api/v1/ppt-agent/ppt-edit-json",
            method = "PUT",
            queryKeys = emptySet(),
            bodyKeys = setOf("id", "content", "file_name")
        ),
        BamEndpoint(
            name = "createPptEditJsonApiV1PptAgentPptEditJsonPost",
            path = "/api/v1/ppt-agent/ppt-edit-json",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("id", "content", "file_name")
        ),
        BamEndpoint(
            name = "healthCheckApiV1PptAgentPptEditJsonHealthGet",
            path = "/api/v1/ppt-agent/ppt-edit-json/health",
            method = "GET",
            queryKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "textReplaceApiV1PptAgentImagePptTextReplacePost",
            path = "/api/v1/ppt-agent/image-ppt/text-replace",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("task_id", "original_image_url", "mask_url", "prompt")
        ),
        BamEndpoint(
            name = "imageEraseApiV1PptAgentImagePptImageErasePost",
            path = "/api/v1/ppt-agent/image-ppt/image-erase",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("task_id", "original_image_url", "mask_url")
        ),
        BamEndpoint(
            name = "uploadImagesApiV1PptAgentImagePptUploadImagesPost",
            path = "/api/v1/ppt-agent/image-ppt/upload-images",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("image_list", "image_list_brackets")
        ),
        BamEndpoint(
            name = "healthCheckApiV1PptAgentImagePptHealthGet",
            path = "/api/v1/ppt-agent/image-ppt/health",
            method = "GET",
            queryKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "uploadBase64ImagesApiV1PptAgentImagePptUploadBase64ImagesPost",
            path = "/api/v1/ppt-agent/image-ppt/upload-base64-images",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("images")
        ),
        BamEndpoint(
            name = "clawGetSubpageUrisApiV1PptAgentClawSubpageUrisGet",
            path = "/api/v1/ppt-agent/claw/subpage-uris",
            method = "GET",
            queryKeys = setOf("uri"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "clawUpdateFileContentApiV1PptAgentClawUpdateFileContentPost",
            path = "/api/v1/ppt-agent/claw/update_file_content",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("task_id", "file_uri", "file_content")
        ),
        BamEndpoint(
            name = "getPptEditJsonApiV1PptAgentPptEditJsonClawGet",
            path = "/api/v1/ppt-agent/ppt-edit-json/claw",
            method = "GET",
            queryKeys = setOf("uri"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "savePptEditJsonApiV1PptAgentPptEditJsonClawPut",
            path = "/api/v1/ppt-agent/ppt-edit-json/claw",
            method = "PUT",
            queryKeys = emptySet(),
            bodyKeys = setOf("uri", "content")
        )
    )
}

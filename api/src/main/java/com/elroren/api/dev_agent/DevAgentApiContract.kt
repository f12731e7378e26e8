package com.elroren.api.dev_agent

import com.elroren.api.BamEndpoint

/**
 * Each operationId is spelled exactly as the matching DevAgentApi method name, so renaming an
 * operation means changing both places to keep the two equal. Every interface method has one entry
 * here, and no two entries share the same method and path pair.
 */
object DevAgentApiContract {
    /**
     * Path segments written as :name are placeholders, and each such name also appears in
     * pathParameters; for example, :project_id goes with setOf("project_id"). bodyFields hold the
     * snake_case JSON keys of the request body. One path can appear several times under different
     * methods: /api/v1/project/:project_id for DELETE, GET and PUT, and
     * /api/v1/ppt-agent/ppt-edit-json for GET, PUT and POST. So method and path must be read
     * together to pick an entry. GET and DELETE entries never list body fields. The message send
     * entry lists the JSON-RPC 2.0 envelope keys jsonrpc, id, method and params as its body. The
     * create-project path keeps its trailing slash, unlike the other project routes.
     */
    val endpoints = listOf(
        BamEndpoint(
            operationId = "updateFileContentApiV1PptAgentUpdateFileContentPost",
            path = "/api/v1/ppt-agent/update_file_content",
            method = "POST",
            pathParameters = emptySet(),
            bodyFields = setOf("task_id", "file_uri", "file_content")
        ),
        BamEndpoint(
            operationId = "messageSendApiV1PptAgentMessageSendPost",
            path = "/api/v1/ppt-agent/message/send",
            method = "POST",
            pathParameters = emptySet(),
            bodyFields = setOf("jsonrpc", "id", "method", "params")
        ),
        BamEndpoint(
            operationId = "getSubpageUrisApiV1PptAgentTaskIdSubpageUrisGet",
            path = "/api/v1/ppt-agent/:task_id/subpage-uris",
            method = "GET",
            pathParameters = setOf("task_id"),
            bodyFields = emptySet()
        ),
        BamEndpoint(
            operationId = "healthCheckApiV1PptAgentHealthGet",
            path = "/api/v1/ppt-agent/health",
            method = "GET",
            pathParameters = emptySet(),
            bodyFields = emptySet()
        ),
        BamEndpoint(
            operationId = "createProjectApiV1ProjectPost",
            path = "/api/v1/project/",
            method = "POST",
            pathParameters = emptySet(),
            bodyFields = setOf("id", "user_id", "ref_type", "ref_id", "name", "step", "status", "interrupt_reason", "message_key")
        ),
        BamEndpoint(
            operationId = "deleteProjectApiV1ProjectProjectIdDelete",
            path = "/api/v1/project/:project_id",
            method = "DELETE",
            pathParameters = setOf("project_id"),
            bodyFields = emptySet()
        ),
        BamEndpoint(
            operationId = "getProjectByIdApiV1ProjectProjectIdGet",
            path = "/api/v1/project/:project_id",
            method = "GET",
            pathParameters = setOf("project_id"),
            bodyFields = emptySet()
        ),
        BamEndpoint(
            operationId = "updateProjectApiV1ProjectProjectIdPut",
            path = "/api/v1/project/:project_id",
            method = "PUT",
            pathParameters = setOf("project_id"),
            bodyFields = setOf("name", "step", "status", "interrupt_reason", "message_key", "space_uri", "deleted_at", "ref_type", "ref_id", "user_id")
        ),
        BamEndpoint(
            operationId = "healthCheckHealthGet",
            path = "/health",
            method = "GET",
            pathParameters = emptySet(),
            bodyFields = emptySet()
        ),
        BamEndpoint(
            operationId = "rootGet",
            path = "/",
            method = "GET",
            pathParameters = emptySet(),
            bodyFields = emptySet()
        ),
        BamEndpoint(
            operationId = "getPptEditJsonApiV1PptAgentPptEditJsonGet",
            path = "/api/v1/ppt-agent/ppt-edit-json",
            method = "GET",
            pathParameters = setOf("id"),
            bodyFields = emptySet()
        ),
        BamEndpoint(
            operationId = "updatePptEditJsonApiV1PptAgentPptEditJsonPut",
            path = "/api/v1/ppt-agent/ppt-edit-json",
            method = "PUT",
            pathParameters = emptySet(),
            bodyFields = setOf("id", "content", "file_name")
        ),
        BamEndpoint(
            operationId = "createPptEditJsonApiV1PptAgentPptEditJsonPost",
            path = "/api/v1/ppt-agent/ppt-edit-json",
            method = "POST",
            pathParameters = emptySet(),
            bodyFields = setOf("id", "content", "file_name")
        ),
        BamEndpoint(
            operationId = "healthCheckApiV1PptAgentPptEditJsonHealthGet",
            path = "/api/v1/ppt-agent/ppt-edit-json/health",
            method = "GET",
            pathParameters = emptySet(),
            bodyFields = emptySet()
        ),
        BamEndpoint(
            operationId = "textReplaceApiV1PptAgentImagePptTextReplacePost",
            path = "/api/v1/ppt-agent/image-ppt/text-replace",
            method = "POST",
            pathParameters = emptySet(),
            bodyFields = setOf("task_id", "original_image_url", "mask_url", "prompt")
        ),
        BamEndpoint(
            operationId = "imageEraseApiV1PptAgentImagePptImageErasePost",
            path = "/api/v1/ppt-agent/image-ppt/image-erase",
            method = "POST",
            pathParameters = emptySet(),
            bodyFields = setOf("task_id", "original_image_url", "mask_url")
        ),
        BamEndpoint(
            operationId = "uploadImagesApiV1PptAgentImagePptUploadImagesPost",
            path = "/api/v1/ppt-agent/image-ppt/upload-images",
            method = "POST",
            pathParameters = emptySet(),
            bodyFields = setOf("image_list", "image_list_brackets")
        ),
        BamEndpoint(
            operationId = "healthCheckApiV1PptAgentImagePptHealthGet",
            path = "/api/v1/ppt-agent/image-ppt/health",
            method = "GET",
            pathParameters = emptySet(),
            bodyFields = emptySet()
        ),
        BamEndpoint(
            operationId = "uploadBase64ImagesApiV1PptAgentImagePptUploadBase64ImagesPost",
            path = "/api/v1/ppt-agent/image-ppt/upload-base64-images",
            method = "POST",
            pathParameters = emptySet(),
            bodyFields = setOf("images")
        ),
        BamEndpoint(
            operationId = "clawGetSubpageUrisApiV1PptAgentClawSubpageUrisGet",
            path = "/api/v1/ppt-agent/claw/subpage-uris",
            method = "GET",
            pathParameters = setOf("uri"),
            bodyFields = emptySet()
        ),
        BamEndpoint(
            operationId = "clawUpdateFileContentApiV1PptAgentClawUpdateFileContentPost",
            path = "/api/v1/ppt-agent/claw/update_file_content",
            method = "POST",
            pathParameters = emptySet(),
            bodyFields = setOf("task_id", "file_uri", "file_content")
        ),
        BamEndpoint(
            operationId = "getPptEditJsonApiV1PptAgentPptEditJsonClawGet",
            path = "/api/v1/ppt-agent/ppt-edit-json/claw",
            method = "GET",
            pathParameters = setOf("uri"),
            bodyFields = emptySet()
        ),
        BamEndpoint(
            operationId = "savePptEditJsonApiV1PptAgentPptEditJsonClawPut",
            path = "/api/v1/ppt-agent/ppt-edit-json/claw",
            method = "PUT",
            pathParameters = emptySet(),
            bodyFields = setOf("uri", "content")
        )
    )
}

package com.elroren.api.claw_drive

import com.elroren.api.BamEndpoint

/**
 * Wire description of every ClawDriveApi call: the HTTP verb, the path, and which request fields
 * travel in the query string and which in the body.
 */
object ClawDriveApiContract {

    /**
     * GET calls send fields only as query parameters, and POST calls send them only in the body.
     * Parameter names are snake_case wire keys such as claw_id, not Kotlin property names. The
     * claw_id and project_id keys appear only on listFiles, getFolderArchiveStatus and
     * getFileTreeV2. The drive calls address storage by volume_id, except driveVolumeCreate, which
     * takes only a name. getGlobalStorageUsage sends no parameters at all.
     */
    val endpoints: List<BamEndpoint> = listOf(
        BamEndpoint(
            method = "listFiles",
            path = "/api/coze_claw/file/list",
            httpMethod = "GET",
            queryParams = setOf("tag", "limit", "offset", "sort_by", "sort_order", "claw_id", "project_id", "keyword", "volume_id", "prefix_path"),
            bodyParams = setOf()
        ),
        BamEndpoint(
            method = "getFolderArchiveStatus",
            path = "/api/coze_claw/file/archive/status",
            httpMethod = "GET",
            queryParams = setOf("claw_id", "job_id", "project_id"),
            bodyParams = setOf()
        ),
        BamEndpoint(
            method = "getFileTreeV2",
            path = "/api/coze_claw/file/tree_v2",
            httpMethod = "GET",
            queryParams = setOf("partition", "depth", "claw_id", "file_path", "project_id", "volume_id"),
            bodyParams = setOf()
        ),
        BamEndpoint(
            method = "getGlobalStorageUsage",
            path = "/api/coze_claw/resource/global_storage_usage",
            httpMethod = "GET",
            queryParams = setOf(),
            bodyParams = setOf()
        ),
        BamEndpoint(
            method = "driveUpload",
            path = "/api/coze_claw/file/drive_upload",
            httpMethod = "POST",
            queryParams = setOf(),
            bodyParams = setOf("volume_id", "target_path", "name", "file_content", "is_dir", "content_type")
        ),
        BamEndpoint(
            method = "driveSearch",
            path = "/api/coze_claw/file/drive_search",
            httpMethod = "GET",
            queryParams = setOf("keyword", "volume_id", "limit", "offset", "prefix_path"),
            bodyParams = setOf()
        ),
        BamEndpoint(
            method = "driveArchiveCreate",
            path = "/api/coze_claw/file/drive_archive/create",
            httpMethod = "POST",
            queryParams = setOf(),
            bodyParams = setOf("volume_id", "paths")
        ),
        BamEndpoint(
            method = "driveDelete",
            path = "/api/coze_claw/file/drive_delete",
            httpMethod = "POST",
            queryParams = setOf(),
            bodyParams = setOf("volume_id", "paths", "permanent")
        ),
        BamEndpoint(
            method = "driveRename",
            path = "/api/coze_claw/file/drive_rename",
            httpMethod = "POST",
            queryParams = setOf(),
            bodyParams = setOf("volume_id", "path", "new_name")
        ),
        BamEndpoint(
            method = "driveVolumeDelete",
            path = "/api/coze_claw/file/drive_volume/delete",
            httpMethod = "POST",
            queryParams = setOf(),
            bodyParams = setOf("volume_id")
        ),
        BamEndpoint(
            method = "driveCheckName",
            path = "/api/coze_claw/file/drive_check_name",
            httpMethod = "POST",
            queryParams = setOf(),
            bodyParams = setOf("check_type", "name", "volume_id", "paths")
        ),
        BamEndpoint(
            method = "driveVolumeCreate",
            path = "/api/coze_claw/file/drive_volume/create",
            httpMethod = "POST",
            queryParams = setOf(),
            bodyParams = setOf("name")
        ),
        BamEndpoint(
            method = "driveCheckAffected",
            path = "/api/coze_claw/file/drive_check_affected",
            httpMethod = "POST",
            queryParams = setOf(),
            bodyParams = setOf("volume_id", "paths")
        ),
    )

}

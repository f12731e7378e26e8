/*
 * Describes each drive call as data: its name, its path on the server, its HTTP method, and which
 * snake_case keys travel in the query string and which in the body. The list gives the mapping
 * only. Nothing in this object sends a request or reads the key sets.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamEndpoint

/**
 * Holds no state beyond the single endpoint list, which is built once, on the object's first
 * access.
 */
object ClawDriveApiContract {

    /**
     * Entries follow the interface's method order, and each name repeats a method name exactly.
     * Every GET entry leaves bodyKeys empty and every POST entry leaves queryKeys empty, so the
     * set holding a key shows where that key travels. getGlobalStorageUsage sends no keys at all.
     * For example, driveDelete posts volume_id, paths and permanent in the body, while driveSearch
     * sends keyword, volume_id, limit, offset and prefix_path as query parameters.
     * driveArchiveCreate and driveCheckAffected share volume_id and paths. driveVolumeCreate takes
     * only name, and driveVolumeDelete only volume_id.
     */
    val endpoints: List<BamEndpoint> = listOf(
        BamEndpoint(
            name = "listFiles",
            path = "/api/coze_claw/file/list",
            method = "GET",
            queryKeys = setOf("tag", "limit", "offset", "sort_by", "sort_order", "claw_id", "project_id", "keyword", "volume_id", "prefix_path"),
            bodyKeys = setOf()
        ),
        BamEndpoint(
            name = "getFolderArchiveStatus",
            path = "/api/coze_claw/file/archive/status",
            method = "GET",
            queryKeys = setOf("claw_id", "job_id", "project_id"),
            bodyKeys = setOf()
        ),
        BamEndpoint(
            name = "getFileTreeV2",
            path = "/api/coze_claw/file/tree_v2",
            method = "GET",
            queryKeys = setOf("partition", "depth", "claw_id", "file_path", "project_id", "volume_id"),
            bodyKeys = setOf()
        ),
        BamEndpoint(
            name = "getGlobalStorageUsage",
            path = "/api/coze_claw/resource/global_storage_usage",
            method = "GET",
            queryKeys = setOf(),
            bodyKeys = setOf()
        ),
        BamEndpoint(
            name = "driveUpload",
            path = "/api/coze_claw/file/drive_upload",
            method = "POST",
            queryKeys = setOf(),
            bodyKeys = setOf("volume_id", "target_path", "name", "file_content", "is_dir", "content_type")
        ),
        BamEndpoint(
            name = "driveSearch",
            path = "/api/coze_claw/file/drive_search",
            method = "GET",
            queryKeys = setOf("keyword", "volume_id", "limit", "offset", "prefix_path"),
            bodyKeys = setOf()
        ),
        BamEndpoint(
            name = "driveArchiveCreate",
            path = "/api/coze_claw/file/drive_archive/create",
            method = "POST",
            queryKeys = setOf(),
            bodyKeys = setOf("volume_id", "paths")
        ),
        BamEndpoint(
            name = "driveDelete",
            path = "/api/coze_claw/file/drive_delete",
            method = "POST",
            queryKeys = setOf(),
            bodyKeys = setOf("volume_id", "paths", "permanent")
        ),
        BamEndpoint(
            name = "driveRename",
            path = "/api/coze_claw/file/drive_rename",
            method = "POST",
            queryKeys = setOf(),
            bodyKeys = setOf("volume_id", "path", "new_name")
        ),
        BamEndpoint(
            name = "driveVolumeDelete",
            path = "/api/coze_claw/file/drive_volume/delete",
            method = "POST",
            queryKeys = setOf(),
            bodyKeys = setOf("volume_id")
        ),
        BamEndpoint(
            name = "driveCheckName",
            path = "/api/coze_claw/file/drive_check_name",
            method = "POST",
            queryKeys = setOf(),
            bodyKeys = setOf("check_type", "name", "volume_id", "paths")
        ),
        BamEndpoint(
            name = "driveVolumeCreate",
            path = "/api/coze_claw/file/drive_volume/create",
            method = "POST",
            queryKeys = setOf(),
            bodyKeys = setOf("name")
        ),
        BamEndpoint(
            name = "driveCheckAffected",
            path = "/api/coze_claw/file/drive_check_affected",
            method = "POST",
            queryKeys = setOf(),
            bodyKeys = setOf("volume_id", "paths")
        ),
    )

}

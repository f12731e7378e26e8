/*
 * Lists the endpoints the adapter calls, each built with a name, a path and the POST method.
 */
package com.elroren.api.claw_multimodal

import com.elroren.api.BamEndpoint

object ClawMultimodalApiContract {
    /**
     * The adapter reads entries 0, 1 and 2 by index, so reordering this list sends calls to the
     * wrong path; for the catalog entry, the last set matches the three keys its request writes.
     */
    val endpoints: List<BamEndpoint> = listOf(
        BamEndpoint(
            "getMultimodalModels",
            "/api/coze_claw/resource/get_multimodal_models",
            "POST",
            emptySet(),
            setOf("claw_id")

        ),
        BamEndpoint(
            "selectMultimodalModel",
            "/api/coze_claw/resource/select_multimodal_model",
            "POST",
            emptySet(),
            setOf("claw_id", "capability_type", "model_name")

        ),
        BamEndpoint(
            "getMultimodalModelCatalog",
            "/api/coze_claw/resource/get_multimodal_model_catalog",
            "POST",
            emptySet(),
            setOf("project_id", "capability_types", "scene")

        ),
    )
}

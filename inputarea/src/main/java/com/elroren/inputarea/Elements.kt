package com.elroren.inputarea

/**
 * Wire types serialized by the editor into user text.
 */
public val elements: Set<String> = setOf(
    "coze_code-file",
    "coze_code-console",
    "coze_code-upload_file",
    "coze_code-node",
    "coze_code-page",
    "coze_code-page_elements",
    "coze_code-wf_canvas_change",
)

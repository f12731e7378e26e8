/*
 * Maps a project's counts of plugins, workflows, knowledge and databases to and from a Bam object.
 * Each count is an optional Double, written and read under a matching snake_case key, so a value
 * goes out and comes back through the same name.
 */
package com.elroren.api.market_product

data class PublicApiProjectConfig(
    val pluginCount: Double? = null,
    val workflowCount: Double? = null,
    val knowledgeCount: Double? = null,
    val databaseCount: Double? = null,
) : com.elroren.api.BamJsonSerializable {
    /**
     * The counts stay Double rather than integer types, since fromJson reads each one back with
     * readDouble.
     */
    override fun toJson(): com.elroren.api.BamValue.ObjectValue = com.elroren.api.bamObject(
        "plugin_count" to com.elroren.api.bamValueOrNull(pluginCount),
        "workflow_count" to com.elroren.api.bamValueOrNull(workflowCount),
        "knowledge_count" to com.elroren.api.bamValueOrNull(knowledgeCount),
        "database_count" to com.elroren.api.bamValueOrNull(databaseCount),
    )

    companion object {
        // A null input yields null; otherwise each count is read on its own from its key with
        // readDouble.
        fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): PublicApiProjectConfig? = json?.let {
            PublicApiProjectConfig(
                pluginCount = com.elroren.api.readDouble(it.fields["plugin_count"]),
                workflowCount = com.elroren.api.readDouble(it.fields["workflow_count"]),
                knowledgeCount = com.elroren.api.readDouble(it.fields["knowledge_count"]),
                databaseCount = com.elroren.api.readDouble(it.fields["database_count"]),
            )
        }
    }
}

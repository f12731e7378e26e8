package com.elroren.inputarea

/**
 * Every member except id has a default, so a bare plugin contributes no segments or renderers,
 * does nothing on init, reset or dispose, and exports null.
 */
public interface InputAreaPlugin {
    /** Plugin id, as used by `InputAreaModel.getPlugin`. */
    public val id: String

    /** Whether `export(model)` produces data. */
    public val exportsData: Boolean
        get() = false

    /** Segment definitions contributed by the plugin. */
    public val segments: List<InputAreaSegmentDefinition>
        get() = emptyList()

    /** Renderers contributed by the plugin. */
    public val renderers: List<InputAreaPluginRenderer>
        get() = emptyList()

    /** Initializes the plugin with the model. */
    public suspend fun init(model: InputAreaModel) = Unit

    /** Resets the plugin's own state. */
    public suspend fun reset() = Unit

    /** Counterpart to `init(model)`. Release plugin-owned resources here. */
    public fun dispose() = Unit

    /** Returns the data exported by the plugin, or `null`. */
    public suspend fun export(model: InputAreaModel): Any? = null
}

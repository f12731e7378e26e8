// Stand-in for Expo modules core's module definition DSL (expo.modules.kotlin.modules.ModuleDefinition): collects a
// module's name, the events it sends, its async functions by name and its create and destroy hooks.
package expo.modules.kotlin.modules

class ModuleDefinitionData(
    val name: String?,
    val events: List<String>,
    val asyncFunctions: Map<String, (Array<out Any?>) -> Any?>,
    val onCreate: (() -> Unit)?,
    val onDestroy: (() -> Unit)?,
)

class ModuleDefinitionBuilder {
    private var name: String? = null
    private val events = mutableListOf<String>()
    @PublishedApi
    internal val asyncFunctions = mutableMapOf<String, (Array<out Any?>) -> Any?>()
    private var onCreate: (() -> Unit)? = null
    private var onDestroy: (() -> Unit)? = null

    fun Name(name: String) {
        this.name = name
    }

    fun Events(vararg names: String) {
        events += names
    }

    inline fun <reified P0> AsyncFunction(name: String, crossinline body: (P0) -> Any?) {
        asyncFunctions[name] = { args -> body(args[0] as P0) }
    }

    fun OnCreate(body: () -> Unit) {
        onCreate = body
    }

    fun OnDestroy(body: () -> Unit) {
        onDestroy = body
    }

    fun build() = ModuleDefinitionData(name, events.toList(), asyncFunctions.toMap(), onCreate, onDestroy)
}

@Suppress("FunctionName")
fun ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit): ModuleDefinitionData =
    ModuleDefinitionBuilder().apply(block).build()

// Stand-in for Expo modules core's module definition DSL (expo.modules.kotlin.modules.ModuleDefinition): a module's
// name, the events it sends, its async functions by name and its create and destroy hooks. No Expo host runs here to
// read or call them, so they are taken and not kept.
package expo.modules.kotlin.modules

class ModuleDefinitionData

class ModuleDefinitionBuilder {
    fun Name(name: String) {
    }

    fun Events(vararg names: String) {
    }

    fun <P0> AsyncFunction(name: String, body: (P0) -> Any?) {
    }

    fun OnCreate(body: () -> Unit) {
    }

    fun OnDestroy(body: () -> Unit) {
    }
}

@Suppress("FunctionName")
fun ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit): ModuleDefinitionData {
    ModuleDefinitionBuilder().block()
    return ModuleDefinitionData()
}

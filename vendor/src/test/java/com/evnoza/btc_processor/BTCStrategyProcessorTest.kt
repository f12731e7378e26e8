/*
 * Runs the system Java compiler in-process with only BTCStrategyProcessor. It compiles an
 * annotated interface and an annotated class. With -proc:only, only annotation processing runs and
 * no class files are produced. -s writes the generated sources to a temp directory, where the test
 * reads the implementation for the interface. It also checks the processor's errors for the class.
 */
package com.evnoza.btc_processor

import java.io.File
import java.nio.file.Files
import javax.tools.DiagnosticCollector
import javax.tools.JavaFileObject
import javax.tools.SimpleJavaFileObject
import javax.tools.ToolProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class BTCStrategyProcessorTest {
    /**
     * An in-memory source whose URI comes from the given name and whose text is the given code.
     */
    private fun source(name: String, code: String): JavaFileObject =
        object : SimpleJavaFileObject(File("$name.java").toURI(), JavaFileObject.Kind.SOURCE) {
            override fun getCharContent(ignoreEncodingErrors: Boolean): CharSequence = code
        }

    @Test
    fun anAnnotatedInterfaceGetsAnImplementationThatFallsBackToItsDefaultsAndAClassIsRefused() {
        val out = Files.createTempDirectory("btc").toFile()
        val diagnostics = DiagnosticCollector<JavaFileObject>()
        val annotations = "import com.evnoza.btc_annotation.*;\n"
        // getSystemJavaCompiler returns null when the runtime has no compiler, which would fail
        // the test here.
        val task = ToolProvider.getSystemJavaCompiler().getTask(
            null, null, diagnostics,
            listOf("-proc:only", "-s", out.path, "-classpath", System.getProperty("java.class.path")),
            null,
            listOf(
                source("a/Bench", "package a;\n$annotations@ByteBench public interface Bench {\n" +
                    "  @BTCStrategy(key = \"level\") @BTCDefault(defaultInt = 5) int level();\n" +
                    "  @BTCStrategy(key = \"fast\", isSticky = true, isDynamic = true) @BTCDefault(defaultBoolean = true) boolean fast();\n" +
                    "  int ignored();\n}"),
                source("a/NotInterface", "package a;\n$annotations@ByteBench public class NotInterface {}")
            )
        )
        // Setting processors explicitly means only this processor runs, with no discovery from the
        // class path.
        task.setProcessors(listOf(BTCStrategyProcessor()))
        task.call()

        // In Kotlin, \$\$ is a literal $$, so the file read is Bench$$Imp.java under the package
        // directory.
        val generated = File(out, "a/Bench\$\$Imp.java").readText()
        assertTrue(generated, generated.contains("implements Bench"))
        // A static strategy reads the strategy implementation, a dynamic one the data provider;
        // both return their annotated default when that fails.
        assertTrue(generated, generated.contains("mStrategyImp.obtainStaticIntStrategy(\"level\",5)"))
        assertTrue(generated, generated.contains("BXDataProvider.getInstance().getBoolean(mRepoName,\"fast\",true)"))
        assertTrue(generated, generated.contains("return 5;") && generated.contains("return true;"))
        assertTrue(generated, generated.contains("mStickyStrategy.put(\"fast\",value)"))
        // A method without a strategy annotation gets no generated code.
        assertTrue(generated, !generated.contains("ignored"))
        // The processor's own errors (the generated code's runtime types are not on this class path).
        assertEquals(
            listOf("[ByteBench] Only interface can be annotated"),
            diagnostics.diagnostics.map { it.getMessage(null) }.filter { it.startsWith("[ByteBench] ") && it.contains("annotated") }
        )
    }
}

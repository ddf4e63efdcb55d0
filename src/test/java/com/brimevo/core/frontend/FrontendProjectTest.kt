/*
 * Runs the frontend tooling on folders made fresh under a TemporaryFolder. ProjectDetector sorts a
 * folder into a framework and finds its entry file and any earlier output folder.
 * NodeProjectBuilder bundles a plain project with esbuild into dist. FrontendProjectBuilder
 * imports a folder by detecting it. Both builders publish their outcome in buildState, and
 * NodeProjectBuilder also publishes logs. The tests read these values right after the suspending
 * calls return, so they expect the state to be set by then.
 */
package com.brimevo.core.frontend

import androidx.test.core.app.ApplicationProvider
import com.brimevo.core.i18n.Strings
import com.brimevo.core.linux.NodeProjectBuilder
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** Made project folders: how each is detected, built with the real esbuild and imported. */
@RunWith(RobolectricTestRunner::class)
class FrontendProjectTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Each call makes a new folder and writes each name and text pair into it. Parent directories
     * are created first, so nested names such as src/main.js can be written.
     */
    private fun project(vararg files: Pair<String, String>): File = tmp.newFolder().apply {
        files.forEach { (name, text) -> File(this, name).apply { parentFile?.mkdirs() }.writeText(text) }
    }

    /**
     * The page loads src/main.js as an ES module. The build test expects the built copy of this
     * page to load the bundle instead.
     */
    private val page = "<html><head></head><body><div id=\"out\"></div><script type=\"module\" src=\"./src/main.js\"></script></body></html>"

    /**
     * A plain project whose entry imports greet.js. Passing a different main feeds the build an
     * entry that cannot be resolved.
     */
    private fun vanilla(main: String = "import { greet } from './greet.js'\ndocument.getElementById('out').textContent = greet('esbuild')\n") = project(
        "index.html" to page,
        "src/main.js" to main,
        "src/greet.js" to "export function greet(name) { return 'Hello, ' + name + '!' }\n",
    )

    @Test
    fun detectsTheFrameworkTheEntryAndAnEarlierBuild() {
        // This folder holds only HTML and JS files. It is reported as VANILLA with src/main.js as
        // its entry, and outputDir is null because no dist folder exists yet.
        val plain = ProjectDetector.detectProject(vanilla().path)
        assertEquals(FrontendFramework.VANILLA, plain.framework)
        assertTrue(plain.entryFile!!.endsWith("src/main.js"))
        assertNull(plain.outputDir)

        // The react dependencies are expected to win over the vite devDependency. The .jsx entry
        // is found, and the existing dist/index.html makes dist count as an earlier build.
        val react = ProjectDetector.detectProject(project(
            "package.json" to """{"dependencies": {"react": "^18.0.0", "react-dom": "^18.0.0"}, "devDependencies": {"vite": "^5.0.0"}}""",
            "src/main.jsx" to "export default 1",
            "dist/index.html" to "<html></html>",
        ).path)
        assertEquals(FrontendFramework.REACT, react.framework)
        assertTrue(react.entryFile!!.endsWith("src/main.jsx"))
        assertTrue(react.outputDir!!.endsWith("dist"))
    }

    @Test
    fun aFolderThatIsNoProjectIsUnknownAndNeitherBuildsNorImports() = runBlocking {
        val folder = project("notes.txt" to "just notes")
        // A folder holding only a text file has no framework and no entry.
        val detected = ProjectDetector.detectProject(folder.path)
        assertEquals(FrontendFramework.UNKNOWN, detected.framework)
        assertNull(detected.entryFile)

        val importer = FrontendProjectBuilder()
        // Importing this folder fails with the notAFrontendProject text, and buildState is left as
        // an Error carrying the same text.
        assertEquals(Strings.notAFrontendProject, importer.importProject(folder.path).exceptionOrNull()?.message)
        assertEquals(BuildState.Error(Strings.notAFrontendProject), importer.buildState.value)
        val builder = NodeProjectBuilder(ApplicationProvider.getApplicationContext())
        // The build fails as well, and no dist folder is written.
        assertTrue(builder.buildProject(folder.path).isFailure)
        assertFalse(File(folder, "dist").exists())
    }

    @Test
    fun esbuildBundlesTheEntryAndItsImportIntoOnePage() = runBlocking {
        val dir = vanilla()
        val builder = NodeProjectBuilder(ApplicationProvider.getApplicationContext())
        // getOrThrow makes a failed build throw here with its cause, so the test stops at the real
        // error.
        val result = builder.buildProject(dir.path).getOrThrow()
        assertEquals(File(dir, "dist").absolutePath, result.outputPath)
        assertEquals(FrontendFramework.VANILLA, result.framework)
        assertEquals(BuildState.Success(result.outputPath), builder.buildState.value)
        val bundle = File(dir, "dist/bundle.js").readText()
        // Both checks must hold at once. The greeting string from greet.js must appear, which
        // shows the imported module was inlined. The DOM call is matched with double quotes,
        // although the source writes it with single quotes. The bundle text is used as the
        // assertion message.
        assertTrue(bundle, bundle.contains("Hello, ") && bundle.contains("getElementById(\"out\")"))
        // No import statement may remain, so the two modules were merged into one file.
        assertFalse(bundle, bundle.contains("import "))
        val html = File(dir, "dist/index.html").readText()
        // The written dist/index.html must load bundle.js with a plain script tag and must no
        // longer mention main.js.
        assertTrue(html, html.contains("<script src=\"bundle.js\"></script>") && !html.contains("main.js"))

        // The built output is what the importer then finds.
        assertEquals(result.outputPath, FrontendProjectBuilder().importProject(dir.path).getOrThrow().outputPath)
    }

    @Test
    fun anUnresolvedImportFailsTheBuildWithEsbuildsMessageInTheLog() = runBlocking {
        // The entry imports a file that does not exist, so the build cannot resolve it.
        val dir = vanilla(main = "import { missing } from './missing.js'\nmissing()\n")
        val builder = NodeProjectBuilder(ApplicationProvider.getApplicationContext())
        assertTrue(builder.buildProject(dir.path).isFailure)
        assertTrue(builder.buildState.value is BuildState.Error)
        // esbuild's resolve error must reach logs. The whole log, joined into one text, is the
        // assertion message, so a failure shows what was logged.
        assertTrue(builder.logs.value.joinToString("\n") { it.message }, builder.logs.value.any { "Could not resolve" in it.message })
        // A failed build leaves no dist/index.html behind.
        assertFalse(File(dir, "dist/index.html").exists())
    }

    @Test
    fun theBundledSampleIsCopiedOutOfTheAssetsAndBuilds() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // The first entry of samples is copied out of the app's assets, and the returned path is
        // built. Its bundle must contain the sample's "count is" text.
        val path = SampleProjectManager.extractSampleProject(context, SampleProjectManager.samples.first().id).getOrThrow()
        val result = NodeProjectBuilder(context).buildProject(path).getOrThrow()
        assertTrue(File(result.outputPath, "bundle.js").readText().contains("count is"))
        // An id that matches no sample makes the extraction fail.
        assertTrue(SampleProjectManager.extractSampleProject(context, "none").isFailure)
    }
}

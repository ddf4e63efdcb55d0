package com.brimevo.core.frontend

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException

/** The sample projects shipped in the app's assets (samples/ID), copied out into files/frontend_samples to be built. */
object SampleProjectManager {
    val samples = listOf(
        SampleProject("counter", "Counter", "index.html + src/main.js importing src/counter.js", FrontendFramework.VANILLA),
    )

    suspend fun extractSampleProject(context: Context, sampleId: String): Result<String> = withContext(Dispatchers.IO) {
        runCatching {
            // Deleted first so files from an earlier extraction do not remain.
            val target = File(context.filesDir, "frontend_samples/$sampleId").apply { deleteRecursively() }
            // Zero files means the asset folder is missing or empty.
            if (copyAssets(context, "samples/$sampleId", target) == 0) throw IOException("No sample $sampleId")
            target.absolutePath
        }
    }

    /** Copies an assets folder with its subfolders; returns the number of files copied. */
    private fun copyAssets(context: Context, assetPath: String, target: File): Int {
        // An empty listing is treated as a file. A path that cannot be opened counts 0.
        val children = context.assets.list(assetPath).orEmpty()
        if (children.isEmpty()) {
            return runCatching {
                target.parentFile?.mkdirs()
                context.assets.open(assetPath).use { input -> target.outputStream().use { input.copyTo(it) } }
                1
            }.getOrDefault(0)
        }
        // The total file count of the whole subtree.
        return children.sumOf { copyAssets(context, "$assetPath/$it", File(target, it)) }
    }
}

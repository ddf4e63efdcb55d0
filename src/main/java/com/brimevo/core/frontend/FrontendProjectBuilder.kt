package com.brimevo.core.frontend

import com.brimevo.core.i18n.Strings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException

/** Imports a project that is already built: its output folder (dist/, build/, out/), or the folder itself when it is a plain page. */
class FrontendProjectBuilder : ProjectBuildStatus() {
    data class ImportResult(val outputPath: String, val framework: FrontendFramework)

    suspend fun importProject(path: String): Result<ImportResult> = withContext(Dispatchers.IO) {
        /**
         * Clears the previous run's state and log.
         */
        reset()
        tracked {
            val detection = detect(path, Strings.importingProject)
            // An earlier build's output wins. Otherwise the folder itself counts as built only
            // when its root index.html is the page and there is no package.json; both paths are
            // absolute.
            val output = detection.outputDir
                ?: detection.projectPath.takeIf { detection.htmlFile == "$it/index.html" && !detection.hasPackageJson }
                ?: throw IOException(Strings.noBuildOutput)
            setState(BuildState.Success(output))
            ImportResult(output, detection.framework)
        }
    }
}

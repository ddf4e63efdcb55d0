package com.brimevo.core.frontend

import com.brimevo.core.i18n.Strings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import java.io.IOException

/** The framework a project is written with; UNKNOWN is a folder that holds no front-end project. */
enum class FrontendFramework(val displayName: String, val dependency: String?) {
    /**
     * The dependency is a package.json key. ProjectDetector takes the first entry in this order
     * whose key is present, so a project that lists several frameworks gets the earliest one here.
     */
    REACT("React", "react"),
    VUE("Vue", "vue"),
    SVELTE("Svelte", "svelte"),
    ANGULAR("Angular", "@angular/core"),
    PREACT("Preact", "preact"),
    SOLID("Solid", "solid-js"),
    /**
     * Null is never matched. VANILLA is the fallback for a folder that has package.json or
     * index.html but no listed framework.
     */
    VANILLA("JavaScript", null),
    UNKNOWN("?", null),
}

/**
 * What [ProjectDetector] found in a folder: the framework, the JS entry that the bundle starts from, the page
 * that loads it and an output folder of an earlier build (dist/, build/, out/) holding an index.html.
 */
data class ProjectDetectionResult(
    val framework: FrontendFramework,
    val projectPath: String,
    val hasPackageJson: Boolean,
    val entryFile: String?,
    val htmlFile: String?,
    val outputDir: String?,
)

/**
 * Idle, then Building for each step, ending in Success or Error.
 */
sealed class BuildState {
    data object Idle : BuildState()
    data class Building(val step: String) : BuildState()
    data class Success(val outputPath: String) : BuildState()
    data class Error(val message: String) : BuildState()
}

data class BuildLogEntry(val timestamp: Long, val message: String, val isError: Boolean = false)

/** A bundled sample project: its files are in the app's assets under samples/[id]. */
data class SampleProject(val id: String, val name: String, val description: String, val framework: FrontendFramework)

/** The state and log of a builder, shown by the build status card. */
open class ProjectBuildStatus {
    private val _buildState = MutableStateFlow<BuildState>(BuildState.Idle)
    val buildState: StateFlow<BuildState> = _buildState
    private val _logs = MutableStateFlow<List<BuildLogEntry>>(emptyList())
    val logs: StateFlow<List<BuildLogEntry>> = _logs

    /**
     * update retries on contention, so log calls made at the same time all land.
     */
    protected fun log(message: String, isError: Boolean = false) =
        _logs.update { it + BuildLogEntry(System.currentTimeMillis(), message, isError) }

    /**
     * Every state except Idle also appends a log line, so the log follows the steps.
     */
    protected fun setState(state: BuildState) {
        _buildState.value = state
        when (state) {
            is BuildState.Building -> log(state.step)
            is BuildState.Success -> log(Strings.buildSucceeded + ": " + state.outputPath)
            is BuildState.Error -> log(state.message, isError = true)
            BuildState.Idle -> Unit
        }
    }

    /** Runs a build step: its failure becomes the Error state and the failed Result. */
    protected fun <T> tracked(block: () -> T): Result<T> =
        runCatching(block).onFailure { setState(BuildState.Error(it.message ?: it.toString())) }

    /** The first step of a build: detects the project at [path]; a folder that is no front-end project fails it. */
    protected fun detect(path: String, step: String): ProjectDetectionResult {
        setState(BuildState.Building(step))
        // UNKNOWN means neither package.json nor an index.html was found. The throw becomes the
        // Error state through tracked.
        return ProjectDetector.detectProject(path).also { if (it.framework == FrontendFramework.UNKNOWN) throw IOException(Strings.notAFrontendProject) }
    }

    /** Back to Idle with an empty log. */
    fun reset() {
        // Sets the state directly rather than through setState, so no log line is written.
        _buildState.value = BuildState.Idle
        _logs.value = emptyList()
    }
}

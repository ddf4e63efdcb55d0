package com.brimevo.core.linux

import android.content.Context
import android.os.Build
import com.brimevo.core.i18n.Strings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Files
import java.nio.file.Paths
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream

/** Where the Linux environment stands; Downloading and Installing carry their fraction done. */
sealed class EnvironmentState {
    data object NotInstalled : EnvironmentState()
    data class Downloading(val progress: Float) : EnvironmentState()
    data class Installing(val progress: Float) : EnvironmentState()
    data object Ready : EnvironmentState()
    data class Error(val message: String) : EnvironmentState()
}

/** The install's current step, shown under the progress bar. */
data class InstallProgress(val currentStep: String = "")

/** What the environment screen shows: the state, the tools found and the space used. */
data class EnvironmentInfo(
    val state: EnvironmentState,
    val alpineVersion: String?,
    val esbuildPath: String?,
    val esbuildVersion: String?,
    val rootfsPath: String,
    val rootfsSize: Long,
    val cacheSize: Long,
)

/**
 * The Alpine Linux userland the front-end builds run in: [install] downloads the minirootfs archive from the
 * `rootfs_url` setting (preferences `linux_environment`; by default the Alpine release for this device's ABI)
 * and unpacks it into files/linux/rootfs. esbuild is looked up in the `brimevo.esbuild` system property, the
 * `esbuild_path` setting, then the environment's /usr/bin.
 */
class LinuxEnvironmentManager(context: Context) {
    private val appContext = context.applicationContext
    /**
     * The rootfs lives under files; the archive lives under cache and can be cleared separately.
     */
    private val rootfsDir = File(appContext.filesDir, "linux/rootfs")
    private val cacheDir = File(appContext.cacheDir, "linux")

    private val _state = MutableStateFlow<EnvironmentState>(EnvironmentState.NotInstalled)
    val state: StateFlow<EnvironmentState> = _state
    private val _installProgress = MutableStateFlow(InstallProgress())
    val installProgress: StateFlow<InstallProgress> = _installProgress

    /** Makes the folders and reads whether the environment is installed. */
    suspend fun initialize(onProgress: (Float, String) -> Unit) = withContext(Dispatchers.IO) {
        rootfsDir.parentFile?.mkdirs()
        cacheDir.mkdirs()
        // Ready only when the rootfs's etc/alpine-release exists.
        _state.value = if (isInstalled()) EnvironmentState.Ready else EnvironmentState.NotInstalled
        onProgress(1f, "")
    }

    fun isInstalled() = File(rootfsDir, "etc/alpine-release").isFile

    /** Downloads the archive into the cache, unpacks it and reports each step; the state ends Ready or Error. */
    suspend fun install(onProgress: (InstallProgress) -> Unit = {}): Result<Unit> = withContext(Dispatchers.IO) {
        // Sets the state and the progress text together and passes the progress to the caller.
        fun step(text: String, state: EnvironmentState) {
            _state.value = state
            _installProgress.value = InstallProgress(text).also(onProgress)
        }
        runCatching {
            cacheDir.mkdirs()
            val archive = File(cacheDir, "rootfs.tar.gz")
            step(Strings.envDownloading, EnvironmentState.Downloading(0f))
            val connection = URL(rootfsUrl(appContext)).openConnection() as HttpURLConnection
            try {
                connection.connectTimeout = 15_000
                connection.readTimeout = 30_000
                // Fails before the archive file is opened, so a non-2xx response writes nothing.
                if (connection.responseCode !in 200..299) throw IOException("HTTP ${connection.responseCode}")
                // This is -1 when the server sends no length; Downloading then stays at 0.
                val total = connection.contentLengthLong
                connection.inputStream.use { input ->
                    archive.outputStream().use { output ->
                        val buffer = ByteArray(64 * 1024)
                        var done = 0L
                        while (true) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            output.write(buffer, 0, n)
                            done += n
                            // For example, 1_500_000 of 3_000_000 bytes gives 0.5. Only the state
                            // changes here, not the step text.
                            if (total > 0) _state.value = EnvironmentState.Downloading(done.toFloat() / total)
                        }
                    }
                }
            } finally {
                connection.disconnect()
            }
            step(Strings.envExtracting, EnvironmentState.Installing(0f))
            // The old rootfs goes first so leftovers never mix with the new files. A failure after
            // this leaves nothing installed.
            rootfsDir.deleteRecursively()
            rootfsDir.mkdirs()
            // The progress is measured against the compressed archive size.
            extract(archive, archive.length())
            // An archive that unpacks without etc/alpine-release fails the install.
            if (!isInstalled()) throw IOException(Strings.envNotAlpineArchive)
            step(Strings.envReady, EnvironmentState.Ready)
        }.onFailure { step(it.message ?: it.toString(), EnvironmentState.Error(it.message ?: it.toString())) }
    }

    /** Unpacks a .tar.gz into the rootfs: folders, files (with their modes' execute bit) and symbolic links. */
    private fun extract(archive: File, size: Long) {
        val counted = archive.inputStream().buffered()
        var read = 0L
        // Counts the compressed bytes pulled through here to drive the Installing progress.
        val counting = object : java.io.FilterInputStream(counted) {
            override fun read(b: ByteArray, off: Int, len: Int) = super.read(b, off, len).also { if (it > 0) read += it }
        }
        TarArchiveInputStream(GZIPInputStream(counting)).use { tar ->
            val root = rootfsDir.canonicalPath
            while (true) {
                val entry = tar.nextTarEntry ?: break
                val target = File(rootfsDir, entry.name)
                // Entries whose canonical path does not start with the rootfs path are skipped.
                if (!target.canonicalPath.startsWith(root)) continue
                when {
                    entry.isDirectory -> target.mkdirs()
                    entry.isSymbolicLink -> {
                        target.parentFile?.mkdirs()
                        // The link target is kept as written. A failure, such as an existing file
                        // at the path, is ignored.
                        runCatching { Files.createSymbolicLink(target.toPath(), Paths.get(entry.linkName)) }
                    }
                    entry.isFile -> {
                        target.parentFile?.mkdirs()
                        // copyTo reads only the current entry's bytes.
                        target.outputStream().use { tar.copyTo(it) }
                        // Any execute bit makes the file executable for everyone; 0755 and 0700
                        // both qualify.
                        if (entry.mode and 0b001_001_001 != 0) target.setExecutable(true, false)
                    }
                }
                // The fraction of the archive consumed, capped at 1.
                _state.value = EnvironmentState.Installing((read.toFloat() / size).coerceAtMost(1f))
            }
        }
    }

    /** Removes the installed environment and the cache. */
    suspend fun reset() = withContext(Dispatchers.IO) {
        rootfsDir.deleteRecursively()
        cacheDir.deleteRecursively()
        _installProgress.value = InstallProgress()
        _state.value = EnvironmentState.NotInstalled
    }

    /** Empties the cache (the downloaded archive and build leftovers); the environment stays. */
    suspend fun clearCache() = withContext(Dispatchers.IO) {
        // Only the contents go; the cache folder itself stays.
        cacheDir.listFiles()?.forEach { it.deleteRecursively() }
    }

    suspend fun getEnvironmentInfo(): EnvironmentInfo = withContext(Dispatchers.IO) {
        val esbuild = esbuildPath(appContext)
        EnvironmentInfo(
            state = _state.value,
            alpineVersion = File(rootfsDir, "etc/alpine-release").takeIf { it.isFile }?.readText()?.trim(),
            esbuildPath = esbuild,
            esbuildVersion = esbuild?.let { esbuildVersion(it) },
            rootfsPath = rootfsDir.absolutePath,
            rootfsSize = sizeOf(rootfsDir),
            cacheSize = sizeOf(cacheDir),
        )
    }

    /**
     * Counts only regular files; symbolic links themselves add nothing.
     */
    private fun sizeOf(dir: File) = dir.walkTopDown().filter { Files.isRegularFile(it.toPath(), java.nio.file.LinkOption.NOFOLLOW_LINKS) }.sumOf { it.length() }

    companion object {
        const val PREFS_NAME = "linux_environment"
        const val KEY_ROOTFS_URL = "rootfs_url"
        const val KEY_ESBUILD_PATH = "esbuild_path"
        const val ESBUILD_PROPERTY = "brimevo.esbuild"

        /**
         * A non-blank setting wins. Otherwise the default archive for the device's architecture is
         * used.
         */
        fun rootfsUrl(context: Context): String {
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_ROOTFS_URL, null)
                ?.takeIf { it.isNotBlank() }?.let { return it }
            // Only the first, preferred ABI is checked; every non-x86 device gets aarch64.
            val arch = if (Build.SUPPORTED_ABIS.firstOrNull()?.startsWith("x86") == true) "x86_64" else "aarch64"
            return "https://dl-cdn.alpinelinux.org/alpine/v3.20/releases/$arch/alpine-minirootfs-3.20.3-$arch.tar.gz"
        }

        /** The esbuild binary to run, or null when none is found. */
        fun esbuildPath(context: Context): String? = listOfNotNull(
            System.getProperty(ESBUILD_PROPERTY),
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_ESBUILD_PATH, null),
            File(context.filesDir, "linux/rootfs/usr/bin/esbuild").path,
        ).firstOrNull { it.isNotBlank() && File(it).canExecute() }

        /** `esbuild --version`, or null when it does not run. */
        fun esbuildVersion(path: String): String? = runCatching {
            val process = ProcessBuilder(path, "--version").redirectErrorStream(true).start()
            // Reads until esbuild closes its output, before waiting.
            val out = process.inputStream.bufferedReader().readText().trim()
            // The wait result is ignored. If the process is still running, exitValue throws and
            // the result is null.
            process.waitFor(30, TimeUnit.SECONDS)
            out.takeIf { process.exitValue() == 0 }
        }.getOrNull()
    }
}

package com.brimevo.core.ai.htmlcoding

import android.content.Context
import java.io.File

/**
 * 会话的项目文件：每个会话一个目录，最新版本直接放在目录里（相对链接在预览中可用），
 * 每次写入另存一份到 .versions/<文件名>/<版本号>。
 */
class ProjectFileManager(context: Context) {
    private val root = File(context.applicationContext.filesDir, "html_coding/projects")

    fun getSessionDir(sessionId: String): File = File(root, sessionId).apply { mkdirs() }

    private fun versionsDir(sessionId: String, name: String) = File(getSessionDir(sessionId), ".versions/$name")

    /** Only plain names and sub paths inside the session folder are allowed. */
    private fun safeName(name: String): String {
        val clean = name.trim().replace('\\', '/').trimStart('/')
        require(clean.isNotEmpty() && clean.split('/').none { it == ".." || it == ".versions" || it.isEmpty() }) { "Invalid file name: $name" }
        return clean
    }

    /** Writes a new version of [name]; the second value is true when an earlier version existed. */
    fun writeFile(sessionId: String, name: String, content: String): Pair<ProjectFileInfo, Boolean> {
        val fileName = safeName(name)
        val dir = versionsDir(sessionId, fileName)
        val version = (dir.list()?.mapNotNull { it.toIntOrNull() }?.maxOrNull() ?: 0) + 1
        dir.mkdirs()
        File(dir, "$version").writeText(content)
        File(getSessionDir(sessionId), fileName).apply { parentFile?.mkdirs() }.writeText(content)
        return info(fileName, File(dir, "$version"), version) to (version > 1)
    }

    /** The latest content, or a given version's. */
    fun readFile(sessionId: String, name: String, version: Int? = null): String? {
        val fileName = safeName(name)
        val file = if (version == null) File(getSessionDir(sessionId), fileName) else File(versionsDir(sessionId, fileName), "$version")
        return file.takeIf { it.isFile }?.readText()
    }

    /** Every version of every file, newest version of each name first, names in order. */
    fun getFileList(sessionId: String): List<ProjectFileInfo> {
        val versionsRoot = File(getSessionDir(sessionId), ".versions")
        return versionsRoot.walkTopDown().filter { it.isFile && it.name.toIntOrNull() != null }
            .map { info(it.parentFile!!.relativeTo(versionsRoot).path, it, it.name.toInt()) }
            .sortedWith(compareBy<ProjectFileInfo> { it.name }.thenByDescending { it.version }).toList()
    }

    /** The latest version of each file, pointing at the file in the session folder. */
    fun getLatestFiles(sessionId: String): List<ProjectFileInfo> =
        getFileList(sessionId).distinctBy { it.name }.map { it.copy(path = File(getSessionDir(sessionId), it.name).absolutePath) }

    fun getProjectFiles(sessionId: String): List<ProjectFile> =
        getLatestFiles(sessionId).map { ProjectFile(it.name, it.readContent()) }

    fun deleteSessionFiles(sessionId: String) {
        File(root, sessionId).deleteRecursively()
    }

    private fun info(name: String, file: File, version: Int) =
        ProjectFileInfo(name = name, path = file.absolutePath, version = version, size = file.length(), createdAt = file.lastModified())
}

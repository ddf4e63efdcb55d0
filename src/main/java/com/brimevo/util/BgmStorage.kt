package com.brimevo.util

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import com.brimevo.data.model.BgmItem
import com.brimevo.data.model.LrcData
import com.brimevo.data.model.LrcLine
import com.brimevo.ui.components.LrcTimeFormatter
import com.brimevo.ui.components.LrcTimeParser
import java.io.File

/**
 * Background music files: the bundled tracks in assets/bgm and the uploaded ones in files/bgm, where a track's
 * lyrics lie beside it as NAME.lrc and its cover in files/bgm/covers as NAME.EXT.
 */
object BgmStorage {
    private const val ASSET_DIR = "bgm"
    private val AUDIO = setOf("mp3", "wav", "ogg", "m4a", "aac", "flac")
    /**
     * Matches mm:ss, mm:ss.xx and mm:ss:xx tags.
     */
    private val TIME_TAG = Regex("""\[(\d+:\d+(?:[.:]\d+)?)]""")

    private fun customDir(context: Context) = File(context.filesDir, ASSET_DIR).apply { mkdirs() }
    private fun coverDir(context: Context) = File(customDir(context), "covers").apply { mkdirs() }

    /** A file name made of [name] with what a path can't hold replaced. */
    private fun safeName(name: String) = name.trim().replace(Regex("""[\\/:*?"<>|\s]+"""), "_").ifBlank { "bgm" }

    /**
     * The MIME type wins. Otherwise a 1–4 character suffix of the last path segment is used; a
     * segment without a dot falls back.
     */
    private fun extension(context: Context, uri: Uri, fallback: String) =
        context.contentResolver.getType(uri)?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) }
            ?: uri.lastPathSegment?.substringAfterLast('.', "")?.takeIf { it.length in 1..4 } ?: fallback

    /** The bundled tracks first, then the uploaded ones, each with its stored lyrics. */
    fun scanAllBgm(context: Context): List<BgmItem> {
        // Kept by extension regardless of case, in name order.
        val bundled = context.assets.list(ASSET_DIR).orEmpty().filter { it.substringAfterLast('.').lowercase() in AUDIO }.sorted().map {
            val path = "$ASSET_DIR/$it"
            BgmItem(id = path, name = it.substringBeforeLast('.'), path = path, isBuiltIn = true, isAsset = true, lrcData = loadLrc(context, path))
        }
        val covers = coverDir(context).listFiles().orEmpty()
        // isFile keeps out the covers and lrc folders; the extension check keeps out .lrc files.
        val uploaded = customDir(context).listFiles().orEmpty().filter { it.isFile && it.extension.lowercase() in AUDIO }
            .sortedBy { it.name }.map { file ->
                BgmItem(
                    id = file.absolutePath,
                    name = file.nameWithoutExtension,
                    path = file.absolutePath,
                    coverPath = covers.firstOrNull { it.nameWithoutExtension == file.nameWithoutExtension }?.absolutePath,
                    lrcData = loadLrc(context, file.absolutePath),
                )
            }
        return bundled + uploaded
    }

    /** Copies the audio behind [uri] to files/bgm as [name]; its path, or null when it can't be read. */
    fun saveBgm(context: Context, uri: Uri, name: String): String? = copy(context, uri, File(customDir(context), safeName(name) + "." + extension(context, uri, "mp3")))

    /** Copies the image behind [uri] as the cover of the track named [name]. */
    fun saveCover(context: Context, uri: Uri, name: String): String? {
        // Covers of this name with any extension are removed first, so switching from .png to .jpg
        // leaves only one.
        coverDir(context).listFiles().orEmpty().filter { it.nameWithoutExtension == safeName(name) }.forEach { it.delete() }
        return copy(context, uri, File(coverDir(context), safeName(name) + "." + extension(context, uri, "jpg")))
    }

    private fun copy(context: Context, uri: Uri, target: File): String? {
        // A null stream gives null; exceptions from opening or copying reach the caller.
        val input = context.contentResolver.openInputStream(uri) ?: return null
        input.use { source -> target.outputStream().use { source.copyTo(it) } }
        return target.absolutePath
    }

    /** The lyrics file of the track at [bgmPath]: beside an uploaded track, in files/bgm/lrc for a bundled one. */
    private fun lrcFile(context: Context, bgmPath: String): File {
        val audio = File(bgmPath)
        // An absolute path is an uploaded track. An asset path like "bgm/song.mp3" maps to
        // files/bgm/lrc/song.lrc.
        return if (audio.isAbsolute) File(audio.parentFile, audio.nameWithoutExtension + ".lrc")
        else File(File(customDir(context), "lrc").apply { mkdirs() }, audio.nameWithoutExtension + ".lrc")
    }

    /** Writes [lrcData] as the track's lyrics; lyrics without lines remove the file. */
    fun saveLrc(context: Context, bgmPath: String, lrcData: LrcData) {
        val file = lrcFile(context, bgmPath)
        if (lrcData.lines.isEmpty()) file.delete() else file.writeText(formatLrc(lrcData))
    }

    /** The stored lyrics of the track at [bgmPath]; a bundled track's own .lrc asset when none was saved. */
    fun loadLrc(context: Context, bgmPath: String): LrcData? {
        val file = lrcFile(context, bgmPath)
        // Saved lyrics take precedence over a bundled track's own .lrc asset.
        val text = if (file.exists()) file.readText()
        else if (!File(bgmPath).isAbsolute) runCatching { context.assets.open(bgmPath.substringBeforeLast('.') + ".lrc").bufferedReader().use { it.readText() } }.getOrNull()
        else null
        // Lyrics without any timed line count as none.
        return text?.let(::parseLrc)?.takeIf { it.lines.isNotEmpty() }
    }

    /** Deletes an uploaded track with its lyrics and cover. */
    fun deleteBgm(context: Context, bgm: BgmItem) {
        // Bundled tracks are never deleted.
        if (bgm.isAsset) return
        lrcFile(context, bgm.path).delete()
        bgm.coverPath?.let { File(it).delete() }
        File(bgm.path).delete()
    }

    /** LRC text: one "[mm:ss.xx]text" line per lyric line. */
    fun formatLrc(lrcData: LrcData): String = lrcData.lines.joinToString("\n") { "[" + LrcTimeFormatter(it.startTime) + "]" + it.text }

    /**
     * The timed lines of LRC [text] in time order; a line with several time tags gives a line for each, and lines
     * without a time tag (such as [ti:…] or [ar:…]) are left out.
     */
    fun parseLrc(text: String): LrcData = LrcData(
        text.lines().flatMap { raw ->
            val tags = TIME_TAG.findAll(raw).toList()
            // The lyric is the text after the last tag. "[00:12.00][01:30.00]Hi" gives "Hi" at 12
            // s and again at 90 s.
            val lyric = raw.substring(tags.lastOrNull()?.range?.last?.plus(1) ?: 0).trim()
            // Tags the parser rejects produce no line.
            tags.mapNotNull { tag -> LrcTimeParser(tag.groupValues[1])?.let { LrcLine(it, lyric) } }
        }.sortedBy { it.startTime }
    )
}

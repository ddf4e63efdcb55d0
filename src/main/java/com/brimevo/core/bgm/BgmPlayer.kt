package com.brimevo.core.bgm

import android.content.Context
import android.media.MediaPlayer
import com.brimevo.data.model.BgmConfig
import com.brimevo.data.model.BgmItem
import com.brimevo.data.model.BgmPlayMode

/**
 * Plays an app's background music while the app runs: the playlist in its sort order, at the config's volume,
 * from the first track again after the last one in LOOP mode and stopping after it in SEQUENTIAL mode.
 */
class BgmPlayer(private val context: Context) {
    private var player: MediaPlayer? = null
    private var playlist: List<BgmItem> = emptyList()
    private var config = BgmConfig()

    /** The track playing now, or null. */
    var current: BgmItem? = null
        private set

    /** Starts [config]'s playlist from its first track when the config plays on opening (autoPlay). */
    fun start(config: BgmConfig) {
        // Releasing first means a second start never leaves the old track playing.
        release()
        this.config = config
        // This sorts a copy; the config's own list keeps its order.
        playlist = config.playlist.sortedBy { it.sortOrder }
        if (config.autoPlay && playlist.isNotEmpty()) play(0)
    }

    private fun play(index: Int) {
        // The previous track's player is freed before the next one opens.
        player?.release()
        val bgm = playlist[index]
        player = openBgm(context, bgm)?.apply {
            setVolume(config.volume, config.volume)
            // A looping MediaPlayer never fires completion, so only a single-track LOOP loops
            // natively.
            isLooping = playlist.size == 1 && config.playMode == BgmPlayMode.LOOP
            setOnCompletionListener {
                val next = index + 1
                when {
                    next < playlist.size -> play(next)
                    config.playMode == BgmPlayMode.LOOP -> play(0)
                    else -> release()
                }
            }
            start()
        }
        // current is null when the track could not be opened, and the playlist stops there.
        current = bgm.takeIf { player != null }
    }

    /** Stops the music and frees the player. */
    fun release() {
        player?.release()
        player = null
        current = null
    }
}

/** A prepared player of [bgm] (a bundled track from the assets, an uploaded one from its file); null when it can't be read. */
fun openBgm(context: Context, bgm: BgmItem): MediaPlayer? {
    val player = MediaPlayer()
    return try {
        // openFd works only on assets stored uncompressed; any other asset fails here and gives
        // null.
        if (bgm.isAsset) context.assets.openFd(bgm.path).use { player.setDataSource(it.fileDescriptor, it.startOffset, it.length) }
        else player.setDataSource(bgm.path)
        player.prepare()
        player
    } catch (e: Exception) {
        // The player is freed on any failure so that it is not left holding native resources.
        player.release()
        null
    }
}

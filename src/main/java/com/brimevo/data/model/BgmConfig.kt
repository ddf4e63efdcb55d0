/*
 * Holds an app's background-music settings: an ordered playlist of tracks with play mode, volume
 * and lyrics options. Each track may carry timed lyric lines and mood tags that the selector
 * filters by.
 */
package com.brimevo.data.model

import com.brimevo.core.i18n.Strings
import java.util.UUID

/** Background music of an app; lyricsTheme is null when lyrics are off. */
data class BgmConfig(
    val playlist: List<BgmItem> = emptyList(),
    val playMode: BgmPlayMode = BgmPlayMode.LOOP,
    val volume: Float = 0.5f,
    val autoPlay: Boolean = true,
    val showLyrics: Boolean = false,
    val lyricsTheme: LrcTheme? = null
)

/**
 * The id default is a fresh random UUID on each construction, so two items built with the same
 * other values still differ in id and are not equal.
 */
data class BgmItem(
    val id: String = UUID.randomUUID().toString(),
    val name: String = "",
    val path: String = "",
    val coverPath: String? = null,
    val isBuiltIn: Boolean = false,
    val isAsset: Boolean = false,
    val lrcData: LrcData? = null,
    val sortOrder: Int = 0,
    val tags: List<BgmTag> = emptyList()
)

/** A track's mood tags, by which the BGM selector filters its list. */
enum class BgmTag {
    RELAXING, UPBEAT, EPIC, ROMANTIC;

    /**
     * Computed on every read from Strings rather than stored in the enum constant.
     */
    val displayName: String
        get() = when (this) {
            RELAXING -> Strings.bgmTagRelaxing
            UPBEAT -> Strings.bgmTagUpbeat
            EPIC -> Strings.bgmTagEpic
            ROMANTIC -> Strings.bgmTagRomantic
        }
}

enum class BgmPlayMode { LOOP, SEQUENTIAL }

/**
 * Lines are kept in list order, each with its own startTime.
 */
data class LrcData(val lines: List<LrcLine> = emptyList())

data class LrcLine(val startTime: Long = 0, val text: String = "")

data class LrcTheme(val id: String = "")

package com.brimevo.util

import android.content.Context
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import com.brimevo.core.bgm.BgmPlayer
import com.brimevo.data.model.BgmConfig
import com.brimevo.data.model.BgmItem
import com.brimevo.data.model.BgmPlayMode
import com.brimevo.data.model.LrcData
import com.brimevo.data.model.LrcLine
import com.brimevo.ui.components.EditableLrcLine
import com.brimevo.ui.components.LrcTimeFormatter
import com.brimevo.ui.components.LrcTimeParser
import com.brimevo.ui.components.buildLrcData
import com.brimevo.ui.components.lineIndexAt
import com.brimevo.ui.components.toLrcData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File
import java.time.Duration

/** The LRC rules the lyric jobs rest on, the lyrics files beside the tracks, and the runtime player's order. */
@RunWith(RobolectricTestRunner::class)
class BgmStorageTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun parsesTimedLinesInTimeOrderAndLeavesOutTheRest() {
        val lrc = BgmStorage.parseLrc("[ti:Song]\n[00:12.5]  second \n[00:01.20][01:02.345]chorus\nno tag\n[00:05]")
        assertEquals(
            listOf(LrcLine(1_200, "chorus"), LrcLine(5_000, ""), LrcLine(12_500, "second"), LrcLine(62_345, "chorus")),
            lrc.lines,
        )
        assertNull(LrcTimeParser("12.5"))
        assertEquals("01:02.34", LrcTimeFormatter(62_345))
        val data = LrcData(listOf(LrcLine(1_230, "a"), LrcLine(65_430, "b")))
        assertEquals("[00:01.23]a\n[01:05.43]b", BgmStorage.formatLrc(data))
        assertEquals(data, BgmStorage.parseLrc(BgmStorage.formatLrc(data)))
    }

    @Test
    fun theEditorKeepsLinesWithTextAndAnEmptySaveRemovesTheLyrics() {
        val track = File(context.filesDir, "song.mp3").apply { writeText("audio") }
        val edited = listOf(EditableLrcLine(4_000, " late "), EditableLrcLine(2_000, "  "), EditableLrcLine(1_000, "early")).toLrcData()
        assertEquals(listOf(LrcLine(1_000, "early"), LrcLine(4_000, "late")), edited.lines)
        BgmStorage.saveLrc(context, track.path, edited)
        assertEquals(edited, BgmStorage.loadLrc(context, track.path))

        val emptied = listOf(EditableLrcLine(0, "")).toLrcData()
        assertEquals(emptyList<LrcLine>(), emptied.lines)
        BgmStorage.saveLrc(context, track.path, emptied)
        assertFalse(File(context.filesDir, "song.lrc").exists())
        assertNull(BgmStorage.loadLrc(context, track.path))
    }

    @Test
    fun theAlignerSavesOnlyTappedLinesAndPlaybackFindsTheCurrentOne() {
        val lines = mutableStateOf(listOf("one", "two", "three"))
        val stamps = mutableStateOf(listOf(3_000L, 0L, 1_500L))
        assertEquals(listOf(LrcLine(1_500, "three"), LrcLine(3_000, "one")), buildLrcData(lines, stamps).lines)
        assertEquals(-1, lineIndexAt(listOf(1_500, 3_000), 1_000))
        assertEquals(1, lineIndexAt(listOf(1_500, 3_000), 3_000))
    }

    @Test
    fun thePlayerGoesThroughThePlaylistInItsOrder() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1_000, 0) }
        val tracks = listOf("b", "a").mapIndexed { i, name ->
            BgmItem(name = name, path = File(context.filesDir, "$name.mp3").apply { writeText(name) }.path, sortOrder = 1 - i)
        }
        val player = BgmPlayer(context)
        player.start(BgmConfig(playlist = tracks, playMode = BgmPlayMode.SEQUENTIAL))
        assertEquals("a", player.current?.name)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_100))
        assertEquals("b", player.current?.name)
        player.release()
        assertNull(player.current)
        player.start(BgmConfig(playlist = tracks, autoPlay = false))
        assertNull(player.current)
    }
}

/*
 * Takes LinuxEnvironmentManager through install, clearCache and reset against local HTTP servers.
 * The rootfs download address is read from the manager's SharedPreferences, so each test writes it
 * there before calling install. The state moves from NotInstalled to Ready on install, and reset
 * returns it to NotInstalled. The @After step resets the environment and removes the address, so
 * tests do not share an installed environment.
 */
package com.brimevo.core.linux

import AlpineRootfsStub
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.brimevo.LocalHttpServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class LinuxEnvironmentManagerTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val manager = LinuxEnvironmentManager(context)

    /**
     * commit writes at once, so install reads the new address. Passing null removes the key.
     */
    private fun setRootfsUrl(url: String?) {
        context.getSharedPreferences(LinuxEnvironmentManager.PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString(LinuxEnvironmentManager.KEY_ROOTFS_URL, url).commit()
    }

    @After
    fun resetEnvironment() = runBlocking {
        manager.reset()
        setRootfsUrl(null)
    }

    @Test
    fun installClearCacheAndResetMoveTheState() = runBlocking {
        // initialize takes a two-argument callback, which is ignored here. On a fresh app it finds
        // nothing installed.
        manager.initialize { _, _ -> }
        assertEquals(EnvironmentState.NotInstalled, manager.state.value)
        // Port 0 lets the system pick a free port, which is then read back from server.address.
        val server = AlpineRootfsStub.start(0)
        try {
            setRootfsUrl("http://127.0.0.1:${server.address.port}${AlpineRootfsStub.PATH}")
            val steps = mutableListOf<String>()
            assertTrue(manager.install { steps += it.currentStep }.isSuccess)
        } finally {
            server.stop(0)
        }
        assertEquals(EnvironmentState.Ready, manager.state.value)
        var info = manager.getEnvironmentInfo()
        assertEquals(AlpineRootfsStub.VERSION, info.alpineVersion)
        // After install, both the unpacked rootfs and the download cache hold data.
        assertTrue(info.rootfsSize > 0 && info.cacheSize > 0)
        // The archive's symlink for bin/sh and the executable bit on busybox must survive
        // extraction.
        assertTrue(Files.isSymbolicLink(File(info.rootfsPath, "bin/sh").toPath()))
        assertTrue(File(info.rootfsPath, "bin/busybox").canExecute())
        // The esbuild the build uses is found and answers its version.
        assertTrue(info.esbuildVersion!!.matches(Regex("""\d+\.\d+\.\d+""")))

        // A new manager reads the installed environment back.
        LinuxEnvironmentManager(context).apply { initialize { _, _ -> } }.also { assertEquals(EnvironmentState.Ready, it.state.value) }

        // clearCache sets cacheSize to zero but keeps the installed version.
        manager.clearCache()
        info = manager.getEnvironmentInfo()
        assertEquals(0L, info.cacheSize)
        assertEquals(AlpineRootfsStub.VERSION, info.alpineVersion)

        // reset removes the install: the state, the version and the rootfs size all return to
        // empty values.
        manager.reset()
        info = manager.getEnvironmentInfo()
        assertEquals(EnvironmentState.NotInstalled, info.state)
        assertNull(info.alpineVersion)
        assertEquals(0L, info.rootfsSize)
    }

    @Test
    fun aDownloadThatIsNoArchiveOrMissingEndsInError() = runBlocking {
        // An HTML page that is not an archive makes install fail. A path the server does not serve
        // fails with a message that contains 404. Both attempts leave an Error state, and no
        // version counts as installed afterwards.
        LocalHttpServer("/page" to "<html>not an archive</html>").use { server ->
            setRootfsUrl(server.url("/page"))
            assertTrue(manager.install().isFailure)
            assertTrue(manager.state.value is EnvironmentState.Error)
            setRootfsUrl(server.url("/missing"))
            assertTrue(manager.install().exceptionOrNull()!!.message!!.contains("404"))
            assertTrue(manager.state.value is EnvironmentState.Error)
        }
        assertNull(manager.getEnvironmentInfo().alpineVersion)
    }
}

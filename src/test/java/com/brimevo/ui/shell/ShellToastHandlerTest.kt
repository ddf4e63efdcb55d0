/*
 * Checks that ShellToastHandler22, invoked with false and a message, still shows exactly that
 * message as the latest toast.
 */
package com.brimevo.ui.shell

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ShellToastHandlerTest {
    @Test
    fun showsTheMessageWhateverTheOutcome() {
        val handler = ShellToastHandler22(ApplicationProvider.getApplicationContext())
        handler(false, "已保存")
        assertEquals("已保存", ShadowToast.getTextOfLatestToast())
    }
}

/*
 * Renders EnhancedBackground for each AppThemeType that hasEnhancedBackground accepts, under
 * native graphics so that drawing produces real pixels. For each type two frames taken with no
 * input must match, and a frame taken after an accelerometer event must differ. A Robolectric
 * shadow accelerometer is added to the sensor manager before composition, and the theme is
 * switched through one mutable state so that the same composition is reused.
 */
package com.brimevo.ui.theme.enhanced

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.hardware.Sensor
import android.hardware.SensorManager
import androidx.activity.ComponentActivity
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.brimevo.ui.theme.AppThemeType
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EnhancedBackgroundTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    /** Each background holds still between frames (tests hold them), and an accelerometer event redraws it otherwise. */
    @Test
    fun everyEnhancedBackgroundRedrawsOnAnAccelerometerEvent() {
        val sensorManager = rule.activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        // The sensor is added before setContent, so the background can find it when it registers
        // its listener.
        shadowOf(sensorManager).addSensor(accelerometer)
        val type = mutableStateOf(AppThemeType.AURORA)
        rule.setContent { EnhancedBackground(type.value) }
        // Types without an enhanced background are skipped; the initial AURORA state is replaced
        // by each type in turn.
        AppThemeType.entries.filter(::hasEnhancedBackground).forEach {
            type.value = it
            val before = screen()
            assertTrue("$it is not still", before.sameAs(screen()))
            // The values are arbitrary; only the event's delivery to the registered listeners
            // matters.
            val event = SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(12f, -7f, 20f)).build()
            shadowOf(sensorManager).sendSensorEventToListeners(event)
            assertFalse("$it did not react", before.sameAs(screen()))
        }
    }

    private fun screen(): Bitmap {
        // Waits for idle so a theme change or a sensor event has been composed and drawn before
        // the capture.
        rule.waitForIdle()
        val view = rule.activity.window.decorView
        // Draws the decor view into an ARGB_8888 bitmap of its own size, which is what sameAs
        // compares pixel by pixel.
        return Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
    }
}

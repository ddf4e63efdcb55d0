/*
 * Tests listing, filtering and cloning of installed apps against packages put into the
 * PackageManager shadow. installMadeApp gives each package a label, a version, a launcher activity
 * and a package file, and for clones that file is this build's resource apk.
 * clearFileProviderRoots runs before and after each test, so the content URI handed to the
 * installer is built for this test's folders. The clone test reads back the APK's shell config,
 * splash asset, signature block and manifest. It then checks that an ACTION_VIEW intent with the
 * APK type was started.
 */
package com.brimevo.core.appmodifier

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import com.brimevo.core.apkbuilder.ApkBuilder
import com.brimevo.core.i18n.Strings
import com.brimevo.core.shell.ShellConfig
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.zip.ZipFile

/**
 * Installs a made package into the PackageManager shadow: its label, a launcher activity, and, as its package file,
 * this build's resource apk (or [sourceDir]).
 */
internal fun installMadeApp(
    context: Context, name: String, packageName: String, system: Boolean = false,
    sourceDir: String = context.applicationInfo.sourceDir, filter: IntentFilter? = null,
) {
    // Every call writes into the same shadow, so each package stays installed for the rest of the
    // test.
    val pm = shadowOf(context.packageManager)
    pm.installPackage(PackageInfo().apply {
        this.packageName = packageName
        versionName = "2.1"
        applicationInfo = ApplicationInfo().apply {
            this.packageName = packageName
            nonLocalizedLabel = name
            // The USER and SYSTEM filters in the tests below split the apps on this flag.
            flags = if (system) ApplicationInfo.FLAG_SYSTEM else 0
            // A path to a file that does not exist makes cloning fail, and one test relies on
            // this.
            this.sourceDir = sourceDir
        }
    })
    val activity = ComponentName(packageName, "$packageName.Main")
    // The activity gets a MAIN/LAUNCHER filter so it serves as the launch entry. A further filter
    // is added only when one is passed.
    pm.addActivityIfNotPresent(activity)
    pm.addIntentFilterForActivity(activity, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    if (filter != null) pm.addIntentFilterForActivity(activity, filter)
}

/**
 * FileProvider keeps its roots in a static cache, which would still name an earlier test's folders: a test that
 * hands a file to the installer empties it before and after.
 */
internal fun clearFileProviderRoots() =
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

@RunWith(RobolectricTestRunner::class)
class AppClonerTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Before
    @After
    fun clearRoots() = clearFileProviderRoots()

    @Test
    fun listsInstalledAppsByKindAndSearchesNameOrPackage() {
        installMadeApp(context, "Notes Pro", "org.example.notes")
        installMadeApp(context, "Weather", "org.example.sky")
        installMadeApp(context, "Phone Core", "org.example.phone", system = true)
        // Other packages may exist in the shadow, so only the made ones are kept. They come back
        // ordered by label rather than by install order.
        val apps = loadInstalledApps(context).filter { it.packageName.startsWith("org.example.") }

        assertEquals(listOf("Notes Pro", "Phone Core", "Weather"), apps.map { it.appName })
        assertEquals(listOf("Notes Pro", "Weather"), apps.filterApps(AppFilterType.USER, "").map { it.appName })
        assertEquals(listOf("Phone Core"), apps.filterApps(AppFilterType.SYSTEM, " ").map { it.appName })
        // The query matches the name or the package name, case ignored, within the chosen kind.
        assertEquals(listOf("Weather"), apps.filterApps(AppFilterType.USER, "SKY").map { it.appName })
        assertEquals(listOf("Notes Pro"), apps.filterApps(AppFilterType.ALL, "notes").map { it.appName })
        // The same query finds nothing under SYSTEM.
        assertEquals(emptyList<InstalledAppInfo>(), apps.filterApps(AppFilterType.SYSTEM, "notes"))
    }

    @Test
    fun cloneCarriesTheNewNameAndPackageAndIsHandedToTheInstaller() {
        installMadeApp(context, "Notes Pro", "org.example.notes")
        val app = loadInstalledApps(context).single { it.packageName == "org.example.notes" }
        val splash = File(context.filesDir, "splash.png").apply { writeBytes(byteArrayOf(9, 8, 7)) }
        // config fills the constructor positionally. copy then turns on the splash and activation
        // fields that are checked inside the APK.
        val config = config(app, "My Notes").copy(
            splashEnabled = true, splashPath = splash.path, splashDurationSeconds = 4,
            activationEnabled = true, activationCodes = listOf("A1"),
        )

        val result = runBlocking { AppCloner(context).cloneAndInstall(config) { _, _ -> } }

        // The cast fails the test unless the result is CloneSuccess. apkPath is the built file.
        val apk = File((result as AppModifyResult.CloneSuccess).apkPath)
        ZipFile(apk).use { zip ->
            val shell = Gson().fromJson(zip.getInputStream(zip.getEntry("assets/${ShellConfig.ASSET_PATH}")).reader().readText(), ShellConfig::class.java)
            assertEquals("My Notes", shell.appName)
            // The clone's package is the source package with .clone appended.
            assertEquals("org.example.notes.clone", shell.packageName)
            assertEquals(listOf("A1"), shell.activationCodes)
            // The splash is copied under assets/splash/ with its own name, and the config stores
            // that relative path. The 4 seconds are stored as 4000 milliseconds.
            assertEquals("splash/splash.png", shell.splashConfig?.mediaPath)
            assertEquals(4000, shell.splashConfig?.durationMs)
            assertTrue(zip.getInputStream(zip.getEntry("assets/splash/splash.png")).readBytes().contentEquals(splash.readBytes()))
            // Only the presence of the signature block is checked here, not its verification.
            assertTrue(zip.getEntry("META-INF/CERT.RSA") != null)
        }
        // The manifest names the clone's package and carries the new name as the application's label.
        val manifest = ProcessBuilder("aapt", "dump", "xmltree", apk.path, "AndroidManifest.xml").start().inputStream.reader().readText()
        assertTrue(manifest, "package=\"org.example.notes.clone\"" in manifest)
        assertTrue(manifest, "android:label(0x01010001)=\"My Notes\"" in manifest)
        // nextStartedActivity takes the next activity started since the last call, here the
        // installer intent.
        val install = shadowOf(context as android.app.Application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals(ApkBuilder.APK_MIME_TYPE, install.type)
    }

    @Test
    fun aCloneWhosePackageFileIsGoneIsAnError() {
        // sourceDir points at none.apk, which was never written in filesDir.
        installMadeApp(context, "Gone", "org.example.gone", sourceDir = File(context.filesDir, "none.apk").path)
        val app = loadInstalledApps(context).single { it.packageName == "org.example.gone" }
        val result = runBlocking { AppCloner(context).cloneAndInstall(config(app, "X")) { _, _ -> } }
        assertTrue(result is AppModifyResult.Error && "none.apk" in result.message)
    }

    @Test
    fun aShortcutNeedsALauncherEntry() {
        // Built directly and never installed, so the PackageManager has no launcher activity for
        // this package.
        val app = InstalledAppInfo("Nothing", "org.example.absent", "", null, false, "")
        val result = runBlocking { AppCloner(context).createModifiedShortcut(config(app, "Y")) { _, _ -> } }
        // The assertion relies on AppModifyResult.Error comparing by value, so the message must be
        // exactly Strings.appModifierNoLaunchEntry.
        assertEquals(AppModifyResult.Error(Strings.appModifierNoLaunchEntry), result)
    }

    // Positional arguments whose meaning sits in AppModifyConfig's constructor. Only the app and
    // the new name vary between tests.
    private fun config(app: InstalledAppInfo, name: String) = AppModifyConfig(
        app, name, null, null, false, null, "IMAGE", 3, true, 0, 5000, false, true, false,
        false, emptyList(), false, false, "", "", "", false, null,
    )
}

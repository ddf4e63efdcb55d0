package com.brimevo.core.appmodifier

import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.drawable.Drawable

/** An app installed on the device, as the app modifier lists it; [sourceDir] is its installed package file. */
data class InstalledAppInfo(
    val appName: String,
    val packageName: String,
    val versionName: String,
    val icon: Drawable?,
    val isSystemApp: Boolean,
    val sourceDir: String,
)

/** Which installed apps the app modifier lists. */
enum class AppFilterType { ALL, USER, SYSTEM }

/** The installed apps from the PackageManager, by name. */
fun loadInstalledApps(context: Context): List<InstalledAppInfo> {
    val pm = context.packageManager
    // Only packages visible to this app under the platform's package-visibility rules are
    // returned.
    return pm.getInstalledPackages(0).mapNotNull { info ->
        val app = info.applicationInfo ?: return@mapNotNull null
        InstalledAppInfo(
            appName = pm.getApplicationLabel(app).toString(),
            packageName = info.packageName,
            versionName = info.versionName.orEmpty(),
            icon = runCatching { pm.getApplicationIcon(app) }.getOrNull(),
            isSystemApp = app.flags and (ApplicationInfo.FLAG_SYSTEM or ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0,
            sourceDir = app.sourceDir.orEmpty(),
        )
    }.sortedBy { it.appName.lowercase() }
}

/** The apps of [filterType] whose name or package name holds [query] (case ignored; a blank query keeps all). */
fun List<InstalledAppInfo>.filterApps(filterType: AppFilterType, query: String): List<InstalledAppInfo> = filter { app ->
    val kind = when (filterType) {
        AppFilterType.ALL -> true
        AppFilterType.USER -> !app.isSystemApp
        AppFilterType.SYSTEM -> app.isSystemApp
    }
    // The query is trimmed and matches anywhere in either name, so "mail" finds
    // "com.example.mail".
    kind && (query.isBlank() || app.appName.contains(query.trim(), ignoreCase = true) || app.packageName.contains(query.trim(), ignoreCase = true))
}

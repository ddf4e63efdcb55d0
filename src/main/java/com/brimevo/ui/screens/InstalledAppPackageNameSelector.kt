/*
 * Returns the packageName of the given installed app.
 */
package com.brimevo.ui.screens

import com.brimevo.core.appmodifier.InstalledAppInfo

internal object InstalledAppPackageNameSelector : (InstalledAppInfo) -> Any? {

    override fun invoke(app: InstalledAppInfo): Any = app.packageName

}

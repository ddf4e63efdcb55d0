/*
 * Switches the screen to image mode and clears any picked media, so a file chosen under the other
 * type isn't kept.
 */
package com.brimevo.ui.screens

import android.net.Uri
import androidx.compose.runtime.MutableState
import com.brimevo.data.model.AppType

internal class CreateMediaAppScreenSetImageType(
    private val mediaType: MutableState<AppType>,
    private val mediaUri: MutableState<Uri?>
) : Function0<Unit> {
    override operator fun invoke() {
        mediaType.value = AppType.IMAGE
        mediaUri.value = null
    }
}

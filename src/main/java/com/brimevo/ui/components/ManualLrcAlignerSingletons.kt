/*
 * Holds Compose lambda objects for the aligner's title, hint, field label and button contents.
 * Each is made by composableLambdaInstance from an integer key, a false flag and a block, then
 * cast to a function that takes the Composer and an Int, with RowScope first for button contents.
 * The first six fields wrap the INSTANCE lambdas of the small holder classes next to
 * ManualLrcAligner. The last three wrap blocks written inline. All fields are var, so readers get
 * whatever was assigned last.
 */
package com.brimevo.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material.icons.filled.Save
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brimevo.core.i18n.Strings

// Shared composable lambdas used by ManualLrcAligner.
@Suppress("UNCHECKED_CAST")
object ManualLrcAlignerSingletons {
    internal var title: Function2<Composer, Int, Unit> = composableLambdaInstance(
        220360253,
        false,
        ManualLrcAlignerTitle.INSTANCE
    ) as Function2<Composer, Int, Unit>

    internal var pasteLyricsLabel: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -1841665726,
        false,
        PasteLyricsLabel.INSTANCE
    ) as Function2<Composer, Int, Unit>

    /**
     * RowScope comes first because the wrapped lambda has a RowScope receiver, the shape a Button
     * content slot takes.
     */
    internal var tapToAlignButtonContent: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        1872182443,
        false,
        TapToAlignButton.INSTANCE
    ) as Function3<RowScope, Composer, Int, Unit>

    internal var tapToAlignHint: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1655104504,
        false,
        TapToAlignHint.INSTANCE
    ) as Function2<Composer, Int, Unit>

    internal var editLyricsButtonContent: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        216252278,
        false,
        EditLyricsButton.INSTANCE
    ) as Function3<RowScope, Composer, Int, Unit>

    internal var previewLyricsButtonContent: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        -1050497801,
        false,
        PreviewLyricsButton.INSTANCE
    ) as Function3<RowScope, Composer, Int, Unit>

    // "Next step" button content: label followed by a forward arrow.
    internal var nextStepButtonContent: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        -852422539,
        false,
        (@Composable fun RowScope.() {
            // The label comes before the arrow, so the forward arrow trails the text.
            // backToModifyButtonContent uses the opposite order.
            Text(Strings.nextStep)
            Spacer(Modifier.width(8.dp))
            Icon(Icons.Default.ArrowForward, null, Modifier.size(18.dp))
        })
    ) as Function3<RowScope, Composer, Int, Unit>

    // "Back to modify" button content: back arrow followed by label.
    internal var backToModifyButtonContent: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        1685786551,
        false,
        (@Composable fun RowScope.() {
            // These blocks use the non-mirrored arrows, while IconLabel in the dialog uses the
            // auto-mirrored ones, which flip in right-to-left layouts.
            Icon(Icons.Default.ArrowBack, null, Modifier.size(18.dp))
            Spacer(Modifier.width(8.dp))
            Text(Strings.backToModify)
        })
    ) as Function3<RowScope, Composer, Int, Unit>

    // "Save LRC" button content: save icon followed by label.
    internal var saveLrcButtonContent: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        -1867508299,
        false,
        (@Composable fun RowScope.() {
            // The icon comes before the label, the same order as IconLabel's default.
            Icon(Icons.Default.Save, null, Modifier.size(18.dp))
            Spacer(Modifier.width(8.dp))
            Text(Strings.saveLrc)
        })
    ) as Function3<RowScope, Composer, Int, Unit>
}

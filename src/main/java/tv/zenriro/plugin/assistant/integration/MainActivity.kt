/*
 * Launcher activity whose only work is setting Compose content on create.
 */
package tv.zenriro.plugin.assistant.integration

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import compose.ComposeHolder
import x.h_2

/**
 * The launcher activity: it shows the main screen.
 */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ComposeHolder.content gets the current composer wrapped in h_2 and 0 as its second
        // argument.
        setContent { ComposeHolder.content(h_2(currentComposer), 0) }
    }
}

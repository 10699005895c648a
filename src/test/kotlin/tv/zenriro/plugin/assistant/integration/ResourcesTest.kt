package tv.zenriro.plugin.assistant.integration

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResourcesTest {
    @Test
    fun stringsAndFormatStringsResolve() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals("Zenriro assistant integration", context.getString(R.string.app_name))
        assertEquals(
            "https://zenriro-assistant-integration.example/alexa/abc/en",
            context.getString(R.string.url_alexa, "abc", "en"),
        )
    }
}

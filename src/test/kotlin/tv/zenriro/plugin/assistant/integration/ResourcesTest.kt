package tv.zenriro.plugin.assistant.integration

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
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

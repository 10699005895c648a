/*
 * Checks, under Robolectric, that the device locale list comes back in its set order through
 * LocaleProvider and LocaleSource, and that LocaleTag compares by its language tag.
 */
package locale

import android.app.Application
import android.os.LocaleList
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocaleTest {
    @Test
    fun listsDeviceLocalesInOrder() {
        // The default locale list is process-wide, so it is saved here and restored in finally,
        // which keeps later tests from seeing France first.
        val saved = LocaleList.getDefault()
        try {
            LocaleList.setDefault(LocaleList(Locale.FRANCE, Locale.US))
            assertEquals(listOf("fr-FR", "en-US"), LocaleProvider.locales.getLocales().map { LocaleTag(it).getTag() })
            assertEquals(listOf("fr-FR"), LocaleSource(0).getLocales().map { it.languageTag() })
        } finally {
            LocaleList.setDefault(saved)
        }
    }

    @Test
    fun tagsAreEqualByTag() {
        val us = LocaleTag(LocaleItem(Locale.US))
        val same = LocaleTag(LocaleItem(Locale.forLanguageTag("en-US")))
        assertEquals(us, same)
        assertEquals(us.hashCode(), same.hashCode())
        assertNotEquals(us, LocaleTag(LocaleItem(Locale.UK)))
    }
}

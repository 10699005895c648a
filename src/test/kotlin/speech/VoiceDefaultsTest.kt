/*
 * Checks that VoiceDefaults.withDefaults fills only the VoiceParams fields left unset, with an
 * emphasis that can depend on gender, and that VerbatimTtsAnnotation compares by its verbatim
 * text.
 */
package speech

import android.app.Application
import delivery.Emphasis
import delivery.Pacing
import locale.LocaleProvider
import locale.LocaleTag
import metrics.Gender
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import shading.Shade
import units.VoiceUtils

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VoiceDefaultsTest {
    @Test
    fun fillsOnlyUnsetFields() {
        val filled = VoiceDefaults.withDefaults(VoiceParams(), Gender.FEMALE)
        assertSame(VoiceDefaults.defaultVoiceId, filled.voiceId)
        assertSame(VoiceDefaults.defaultRate, filled.rate)
        // For a female voice, unset pacing and emphasis are expected to become 5 and 2.
        assertEquals(5, filled.pacing!!.value)
        assertEquals(2, filled.emphasis!!.value)
        // Unset locales take the device locale list, each entry wrapped as a LocaleTag in the same
        // order.
        assertEquals(LocaleProvider.locales.getLocales().map { LocaleTag(it) }, filled.locales!!.tags)
        val given = VoiceParams(voiceId = Shade.CLEAR, rate = VoiceUtils.toUnit(3), pacing = Pacing(7), emphasis = Emphasis(7))
        val kept = VoiceDefaults.withDefaults(given, Gender.MALE)
        assertSame(Shade.CLEAR, kept.voiceId)
        assertSame(given.rate, kept.rate)
        assertEquals(7, kept.pacing!!.value)
        assertEquals(7, kept.emphasis!!.value)
    }

    @Test
    fun emphasisThreeFollowsTheGender() {
        val three = VoiceParams(emphasis = Emphasis(3))
        // A given emphasis of 3 is not kept the way 7 is: it becomes 4 for a male voice and 5 for
        // a female one.
        assertEquals(4, VoiceDefaults.withDefaults(three, Gender.MALE).emphasis!!.value)
        assertEquals(5, VoiceDefaults.withDefaults(three, Gender.FEMALE).emphasis!!.value)
    }

    @Test
    fun verbatimAnnotationsAreEqualByVerbatim() {
        val a = VerbatimTtsAnnotation().apply { verbatim = "42" }
        val b = VerbatimTtsAnnotation().apply { verbatim = "42" }
        assertEquals(a, b)
        assertEquals(a.hashCode(), b.hashCode())
        // An unset verbatim differs from "42", while two unset annotations are equal and have
        // equal hashes.
        assertNotEquals(a, VerbatimTtsAnnotation())
        assertEquals(VerbatimTtsAnnotation(), VerbatimTtsAnnotation())
        assertEquals(VerbatimTtsAnnotation().hashCode(), VerbatimTtsAnnotation().hashCode())
    }
}

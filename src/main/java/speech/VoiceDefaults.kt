/*
 * Turns a partly filled VoiceParams into a complete one. withDefaults builds a new VoiceParams and
 * takes each field from the input when it is present, otherwise from the constants here or a
 * type's DEFAULT. Nullable fields fall back through elvis, Shade fields are checked against
 * Shade.UNSET, and unit fields are checked with VoiceUtils.isUnspecified. Locales fall back to the
 * list from LocaleProvider, and emphasis is the only field that depends on the gender argument.
 */
package speech

import delivery.Articulation
import delivery.Emphasis
import delivery.Intonation
import delivery.Pacing
import delivery.Phonation
import delivery.Stretch
import locale.LocaleProvider
import locale.LocaleSet
import locale.LocaleTag
import metrics.Gender
import metrics.Spacing
import shading.Fallback
import shading.Shade
import timbre.Breathiness
import timbre.Inflection
import timbre.Prosody
import timbre.Roughness
import units.VoiceUtils

/**
 * Default VoiceParams JVM singleton
 */
object VoiceDefaults {

    /**
     * Used when VoiceUtils.isUnspecified(voice.rate) is true.
     */
    @JvmField
    val defaultRate = VoiceUtils.toUnit(14)
    const val ZERO_FLAG = 0

    /**
     * Replaces the pitch only when it equals Shade.UNSET; any other Shade is kept.
     */
    @JvmField
    val defaultPitch = Shade.CLEAR

    /**
     * Used when the input volume is unspecified.
     */
    @JvmField
    val defaultVolume = VoiceUtils.toUnit(0)

    /**
     * An unspecified emphasisTarget is filled in with Spacing.UNSET.
     */
    @JvmField
    val defaultEmphasis = Spacing.UNSET

    /**
     * Replaces voiceId only when it equals Shade.UNSET.
     */
    @JvmField
    val defaultVoiceId = Shade.DEFAULT

    /** Fills in defaults for the fields left null or UNSET. */
    @JvmStatic
    fun withDefaults(voice: VoiceParams, gender: Gender): VoiceParams = VoiceParams(
        voiceId = if (voice.voiceId != Shade.UNSET) voice.voiceId else defaultVoiceId,
        rate = if (VoiceUtils.isUnspecified(voice.rate)) defaultRate else voice.rate,
        inflection = voice.inflection ?: Inflection.DEFAULT,
        breathiness = Breathiness(voice.breathiness?.value ?: 0),
        roughness = Roughness(voice.roughness?.value ?: 1),
        prosody = voice.prosody ?: Prosody.DEFAULT,
        text = voice.text ?: "",
        volume = if (VoiceUtils.isUnspecified(voice.volume)) defaultVolume else voice.volume,
        stretch = Stretch(voice.stretch?.value ?: 0.0f),
        intonation = voice.intonation ?: Intonation.DEFAULT,
        locales = voice.locales ?: LocaleSet(LocaleProvider.locales.getLocales().map { LocaleTag(it) }),
        pitch = if (voice.pitch != Shade.UNSET) voice.pitch else defaultPitch,
        articulation = voice.articulation ?: Articulation.DEFAULT,
        fallback = voice.fallback ?: Fallback.DEFAULT,
        pacing = Pacing(voice.pacing?.value ?: 5),
        emphasis = Emphasis(
            voice.emphasis?.value?.let {
                // Emphasis 3 is resolved from the gender
                if (!Emphasis.sameValue(it, 3)) it else
                    when (gender) {
                        // A stored emphasis equal to 3 by Emphasis.sameValue becomes 4 for MALE or
                        // 5 for FEMALE. Any other stored value passes through unchanged, so 7
                        // stays 7.
                        Gender.MALE -> 4
                        Gender.FEMALE -> 5
                    }
            } ?: when (gender) {
                // With no emphasis set, the result is 1 for MALE and 2 for FEMALE. This when has
                // no else branch, so it compiles only while Gender has exactly these two cases.
                Gender.MALE -> 1
                Gender.FEMALE -> 2
            }),
        emphasisTarget = if (VoiceUtils.isUnspecified(voice.emphasisTarget)) defaultEmphasis else voice.emphasisTarget,
        phonation = voice.phonation ?: Phonation.DEFAULT,
    )
}

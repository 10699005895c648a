package speech

import delivery.Articulation
import delivery.Emphasis
import delivery.Intonation
import delivery.Pacing
import delivery.Phonation
import delivery.Stretch
import locale.LocaleSet
import metrics.Spacing
import shading.Fallback
import shading.Shade
import timbre.Breathiness
import timbre.Inflection
import timbre.Prosody
import timbre.Roughness

/**
 * The parameters of a voice. A field left out is unset (null, Shade.UNSET or Spacing.UNSET), which
 * VoiceDefaults.withDefaults fills in.
 */
class VoiceParams(
    val voiceId: Shade = Shade.UNSET,
    val rate: Spacing = Spacing.UNSET,
    val inflection: Inflection? = null,
    val breathiness: Breathiness? = null,
    val roughness: Roughness? = null,
    val prosody: Prosody? = null,
    val text: String? = null,
    val volume: Spacing = Spacing.UNSET,
    val stretch: Stretch? = null,
    val intonation: Intonation? = null,
    val locales: LocaleSet? = null,
    val pitch: Shade = Shade.UNSET,
    val articulation: Articulation? = null,
    val fallback: Fallback? = null,
    val pacing: Pacing? = null,
    val emphasis: Emphasis? = null,
    val emphasisTarget: Spacing = Spacing.UNSET,
    val phonation: Phonation? = null,
)

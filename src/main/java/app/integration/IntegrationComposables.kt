/*
 * Builds the integration screen. integrationScreen reads the device hash from the view model,
 * fills the IFTTT and Alexa URL templates with that hash and the device language, and passes them
 * with a documentation action to integrationCard. integrationCard works out which of its four
 * arguments changed and lays out a titled card: three description texts, three text fields with
 * copy icons, and a documentation button. copyToClipboard is shared by the copy actions. Both
 * composables register a restart lambda after composing, which calls them again with changed or 1.
 */
package app.integration

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import analytics.AnalyticsManager
import components.Buttons
import components.Cards
import logging.AppLogger
import logging.LogSink
import n.c1_2
import n.z0_2
import t.d4_2
import t.f4_2
import t.g4_2
import t.y3_2
import tv.zenriro.plugin.assistant.integration.R
import integration.viewmodel.IntegrationViewModel
import x.a2_2
import x.e2_2
import x.h_2
import x.r1_2
import z0.r0_2
import z0.v0_2

/**
 * Card with three text fields (token, IFTTT URL, Alexa URL) and a documentation button. changed
 * carries per-argument change bits from the caller.
 */
fun integrationCard(
    token: String,
    iftttUrl: String,
    alexaUrl: String,
    onDocumentation: () -> Unit,
    composer: h_2, changed: Int,
) {
    // Each argument has a two-bit group in changed: token 14 (2 same, 4 changed), iftttUrl 112
    // (16/32), alexaUrl 896 (128/256), onDocumentation 7168 (1024/2048). A group is only filled in
    // here when the caller left it at zero.
    var flags = changed
    val composer2: h_2 = composer.a(1701252821)
    // Record which arguments changed since the last composition
    if (changed and 14 == 0) {
        flags = (if (composer2.D(token)) 4 else 2) or changed
    }
    if (changed and 112 == 0) {
        flags = flags or (if (composer2.D(iftttUrl)) 32 else 16)
    }
    if (changed and 896 == 0) {
        flags = flags or (if (composer2.D(alexaUrl)) 256 else 128)
    }
    val dirty = if (changed and 7168 == 0) flags or (if (composer2.D(onDocumentation)) 2048 else 1024) else flags
    // With changed 0 and nothing changed, dirty is 2|16|128|1024 = 1170, and 1170 and 5851 xor 1170 =
    // 0, so the body runs only if composer2.k() is false. If only token changed, dirty is 1172
    // and the test gives 2, so the body runs.
    if (dirty and 5851 xor 1170 != 0 || !composer2.k()) {
        // The card title comes from str_integration, and the lambda below supplies the card body.
        Cards.titledCard(
            v0_2.u(R.string.str_integration, composer2), null, 0L,
            x.g_2.C(composer2, -819896084, true, object : (h_2, Int) -> Unit {
                override fun invoke(composer3: h_2, contentChanged: Int) {
                    // The body is skipped only when contentChanged reports no change and
                    // composer3.k() is true; otherwise composer3.i() is called.
                    if (contentChanged and 11 xor 2 != 0 || !composer3.k()) {
                        val styleLocal = g4_2.a_5
                        d4_2.c(
                            v0_2.u(R.string.integration_description, composer3),
                            null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null,
                            (composer3.A(styleLocal) as f4_2).j, composer3, 0, 64, 32766
                        )
                        val modifier = i0.f_2.a_2.k
                        // Spacing runs 4f between the three descriptions, 16f before the first
                        // field, and 8f between fields and before the button.
                        val smallSpacing = 4f
                        c1_2.a(z0_2.f(modifier, smallSpacing), composer3, 6)
                        d4_2.c(
                            v0_2.u(R.string.integration_description_warning, composer3),
                            null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null,
                            (composer3.A(styleLocal) as f4_2).j, composer3, 0, 64, 32766
                        )
                        c1_2.a(z0_2.f(modifier, smallSpacing), composer3, 6)
                        d4_2.c(
                            v0_2.u(R.string.integration_description_language, composer3),
                            null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null,
                            (composer3.A(styleLocal) as f4_2).j, composer3, 0, 64, 32766
                        )
                        c1_2.a(z0_2.f(modifier, 16f), composer3, 6)
                        // This context is given to each trailing icon so its copy action can reach
                        // the clipboard service and show a toast.
                        val context: Context = composer3.A(z0.q_2.b_4) as Context
                        // dirty and 14 passes token's own change bits on as the field's first
                        // change group.
                        y3_2.b(
                            token, EmptyStringHandler, z0_2.d(modifier, 0.0f, 1),
                            false, true, null,
                            IntegrationContent.deviceHashContent, null, null,
                            x.g_2.C(composer3, -819893063, true, DeviceHashView(token, context)),
                            false, null, null, null,
                            true, 0, null,
                            null, null, composer3,
                            dirty and 14 or 0x30006180, 24576,
                            507304
                        )
                        val largeSpacing = 8f
                        c1_2.a(z0_2.f(modifier, largeSpacing), composer3, 6)
                        // shr 3 moves iftttUrl's bits 16/32 down to 2/4. For example, a changed
                        // URL gives 32 shr 3 and 14 = 4.
                        y3_2.b(
                            iftttUrl, StringSinkHandler, z0_2.d(modifier, 0.0f, 1),
                            false, true, null,
                            IntegrationContent.sampleUrlContent, null, null,
                            x.g_2.C(composer3, -819893334, true, IftttUrlField(iftttUrl, context)),
                            false, null, null, null,
                            true, 0, null,
                            null, null, composer3,
                            dirty shr 3 and 14 or 0x30006180, 24576,
                            507304
                        )
                        c1_2.a(z0_2.f(modifier, largeSpacing), composer3, 6)
                        // shr 6 moves alexaUrl's bits 128/256 down to 2/4. EmptyTextLambda drops
                        // any typed text, so the field keeps showing alexaUrl.
                        y3_2.b(
                            alexaUrl, EmptyTextLambda.INSTANCE, z0_2.d(modifier, 0.0f, 1),
                            false, true, null,
                            IntegrationContent.alexaContent, null, null,
                            x.g_2.C(composer3, -819890548, true, AlexaUrlField(alexaUrl, context)),
                            false, null, null, null,
                            true, 0, null,
                            null, null, composer3,
                            dirty shr 6 and 14 or 0x30006180, 24576,
                            507304
                        )
                        c1_2.a(z0_2.f(modifier, largeSpacing), composer3, 6)

                        val documentation = v0_2.u(R.string.str_documentation, composer3)
                        val icon = v.e_2.a(u.a_2.a)
                        // Remember the click action until onDocumentation changes
                        composer3.l(-3686930)
                        // A new ForwardingAction is built and stored only when onDocumentation
                        // changed or the read value is h_2.a_2.b. Otherwise the stored action is
                        // reused, so the button gets the same instance across recompositions.
                        val actionChanged = composer3.D(onDocumentation)
                        var action = composer3.r()
                        if (actionChanged || action === h_2.a_2.b) {
                            action = ForwardingAction(onDocumentation)
                            composer3.g(action)
                        }
                        composer3.p()
                        Buttons.iconTextButton(documentation, icon, action as () -> Unit, composer3, 0)
                    } else
                        composer3.i()
                }
            }), composer2, 3072, 6
        )
    } else composer2.i()

    // The restart lambda is registered only if F() returns a scope. changed or 1 sets a bit
    // outside all four argument groups, so the change bits are recomputed, and that bit lies
    // inside 5851. With nothing changed, dirty is 1171, and 1171 and 5851 xor 1170 = 1, so the
    // body runs whatever k() returns.
    val scopeUpdateScope: r1_2 = composer2.F() ?: return
    scopeUpdateScope.a { composer, _ ->
        integrationCard(
            token,
            iftttUrl,
            alexaUrl,
            onDocumentation,
            composer,
            changed or 1
        )
    }
}

/**
 * text is the clip label and value the copied content. If the system service is not a
 * ClipboardManager, nothing is copied, but the toast is still shown.
 */
fun copyToClipboard(text: String, value: String, context: Context) {
    val clipboardManager =
        context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager

    clipboardManager?.setPrimaryClip(ClipData.newPlainText(text, value))

    Toast.makeText(context, R.string.str_copied_clipboard, Toast.LENGTH_SHORT).show()

}

/**
 * Bit 2 of default controls whether context is taken from the argument or from the composition.
 */
fun integrationScreen(
    vm: IntegrationViewModel,
    context: Context?,
    composer: h_2, changed: Int, default: Int
) {
    val composer2: h_2 = composer.a(1750792141)
    // When bit 1 of default is set, the passed context is ignored and the composition's context is
    // used.
    val currentContext: Context? = if (default and 2 != 0) composer2.A(z0.q_2.b_4) as Context else context
    // deviceHash is read as a state holder. Its value feeds the token field and both URLs.
    val deviceHash = a2_2.b(vm.deviceHash, null, composer2, 1)
    val padding = 8f
    c1_2.a(n.b1_2(padding, padding, padding, padding, true, r0_2.l, null), composer2, 6)
    val token = stateText(deviceHash)
    // The language falls back to "en" when getDeviceLanguage() returns null. The literal
    // "{{TextField}}" is passed as the third format argument.
    val iftttUrl = v0_2.v(
        R.string.url_ifttt,
        arrayOf<Any?>(deviceHash.value, vm.getDeviceLanguage() ?: "en", "{{TextField}}"),
        composer2
    )
    // The Alexa template gets only the hash and language, and it is resolved in the
    // integrationCard call below.
    val alexaArgs = arrayOf<Any?>(deviceHash.value, vm.getDeviceLanguage() ?: "en")

    // A new instance is built on each composition and captures currentContext.
    class OpenDocumentationAction : () -> Unit {
        override fun invoke() {
            // The analytics event is always logged. When currentContext is null, that is the only
            // effect of the click.
            AnalyticsManager.getInstance().logEvent("click_button", "main", "help_documentation", null)
            if (currentContext != null) {
                // Any exception from building or starting the VIEW intent, such as no app to
                // handle the URL, is caught. It is logged at Error level only when the logger
                // accepts that level.
                try {
                    val intent: Intent =
                        Intent("android.intent.action.VIEW")
                    intent.data = Uri.parse(
                        currentContext.getString(R.string.url_documentation)
                    )
                    currentContext.startActivity(intent)
                } catch (exception: Exception) {
                    val logger = AppLogger.INSTANCE
                    val level = LogSink.Level.Error
                    if (logger.isLoggable(level)) {
                        logger.log(
                            level,
                            "Context",
                            "Error starting activity for android.intent.action.VIEW",
                            exception
                        )
                    }
                }
            }
        }
    }
    // changed is 0, so integrationCard compares all four arguments itself.
    integrationCard(
        token,
        iftttUrl,
        v0_2.v(R.string.url_alexa, alexaArgs, composer2), OpenDocumentationAction(),
        composer2, 0
    )
    // The restart passes default unchanged, so when bit 2 is set the context is read again from
    // the composition.
    val scopeUpdateScope: r1_2 = composer2.F() ?: return
    scopeUpdateScope.a { composer, _ ->
        integrationScreen(
            vm, currentContext, composer,
            changed or 1, default
        )
    }
}

/**
 * Returns the holder's current value.
 */
fun stateText(text: e2_2<String>): String = text.value

/*
 * Shows a dialog for viewModel.trialStatus, a nullable pair of a status code and a time read as
 * epoch milliseconds. show turns that value into a state via a2_2.b. When the value is non-null,
 * show picks a message by status code and hands it, with DialogButtons.okContent as the button, to
 * t.h_2.a. Both the dismiss lambda and ClearTrialStatusAction set trialStatus back to null, which
 * is the case where no dialog is drawn. When groupComposer.F() returns non-null, show registers a
 * lambda on it that calls show again.
 */
package app.integration

import java.text.DateFormat
import java.util.Date
import java.util.Locale
import t.d4_2
import tv.zenriro.plugin.assistant.integration.R
import integration.viewmodel.IntegrationViewModel
import x.a2_2
import x.e2_2
import x.h_2
import z0.v0_2

object TrialStatus {

    fun show(viewModel: IntegrationViewModel, composer: h_2, changed: Int) {
        val groupComposer = composer.a(-1312857570)

        val trialStatusState = a2_2.b(viewModel.trialStatus, null, groupComposer, 1)

        if (currentTrialStatus(trialStatusState) != null) {
            groupComposer.l(-1312857424)

            // The short date style in the default locale.
            val dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault())
            // The second value is read as epoch milliseconds for Date. It is formatted even for status 2,
            // whose message ignores it.
            val expirationDate = dateFormat.format(Date(trialStatusState.value!!.second))

            // Status 0 -> str_trial_started, 2 -> str_trial_error, anything else (or none) -> str_trial_error_already
            val statusOrdinal = trialStatusState.value?.first
            // Each branch calls groupComposer.l with its own key before the lookup and
            // groupComposer.p() after it, so every path pairs one l call with one p call.
            val message = when (statusOrdinal) {
                0 -> {
                    groupComposer.l(-1312857173)
                    val resId = R.string.str_trial_started
                    // v0_2.v receives expirationDate as its only format argument; the status-2
                    // branch calls v0_2.u with no arguments instead.
                    val msg = v0_2.v(resId, arrayOf<Any>(expirationDate), groupComposer)
                    groupComposer.p()
                    msg
                }
                2 -> {
                    groupComposer.l(-1312857070)
                    val resId = R.string.str_trial_error
                    val msg = v0_2.u(resId, groupComposer)
                    groupComposer.p()
                    msg
                }
                else -> {
                    groupComposer.l(-1312857009)
                    val resId = R.string.str_trial_error_already
                    val msg = v0_2.v(resId, arrayOf<Any>(expirationDate), groupComposer)
                    groupComposer.p()
                    msg
                }
            }

            val dialogProperties = q1.q_2(false, false, null, true, 5)
            // The first lambda sets trialStatus to null directly, while the button uses
            // ClearTrialStatusAction for the same assignment.
            t.h_2.a({ viewModel.trialStatus.value = null }, x.g_2.C(groupComposer, -819896124, true, { composer2: h_2, changed2: Int ->
                if (((changed2 and 0xB) xor 0x2) != 0 || !composer2.k()) {
                    t.w_2.b(ClearTrialStatusAction(viewModel), null, false, null, null, null, null, null, DialogButtons.okContent, composer2, 0, 0x1FE)
                    Unit
                } else {
                    composer2.i()
                }
            }), null, null, null, x.g_2.C(groupComposer, -819896167, true, { composer2: h_2, changed2: Int ->
                if (((changed2 and 0xB) xor 0x2) != 0 || !composer2.k()) {
                    d4_2.c(message, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer2, 0, 0x40, 0xFFFE)
                    Unit
                } else {
                    composer2.i()
                }
            }), null, 0L, 0L, dialogProperties, groupComposer, 0x30030, 0x1DC)

            groupComposer.p()
        } else {
            groupComposer.l(-1312856435)
            groupComposer.p()
        }

        // The lambda is registered only when F() returns non-null; it reruns show with changed or
        // 1, so changed 0 becomes 1 and changed 4 becomes 5.
        val endRestartGroup = groupComposer.F()
        if (endRestartGroup != null) {
            endRestartGroup.a { composer3, _ -> show(viewModel, composer3, changed or 1) }
        }
    }

    /**
     * The !! in show relies on this read having returned non-null just before.
     */
    fun currentTrialStatus(state: e2_2<Pair<Int, Long>?>): Pair<Int, Long>? = state.value
}

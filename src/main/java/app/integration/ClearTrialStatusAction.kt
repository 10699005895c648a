/*
 * Callable that sets the view model's trialStatus value to null on each invoke.
 */
package app.integration

import integration.viewmodel.IntegrationViewModel

class ClearTrialStatusAction(private val viewModel: IntegrationViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.trialStatus.value = null
    }
}

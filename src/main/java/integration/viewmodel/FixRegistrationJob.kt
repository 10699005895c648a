/*
 * Records a click on the registration fix, registers the stored device token through
 * RegistrationManager, then refreshes the view model status; FixRegistrationJob wraps this call as
 * a suspend function object.
 */
package integration.viewmodel

import app.assistant.integration.AppServices
import app.assistant.integration.PreferencesManager
import app.assistant.integration.RegistrationManager

suspend fun IntegrationViewModel.fixRegistration() {
    AppServices.tracker.trackEvent("click_button", "main", "fix_registration", null)
    RegistrationManager.registerFcmToken(PreferencesManager.deviceToken)
    updateStatus()
}

/**
 * The status card's registration fix as a job for [app.integration.BackgroundJob].
 */
class FixRegistrationJob(private val viewModel: IntegrationViewModel) : suspend () -> Unit {
    override suspend fun invoke() = viewModel.fixRegistration()
}

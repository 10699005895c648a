/*
 * Awaits the in-app manager's key check and returns Unit once it completes.
 */
package app.iap

internal suspend fun billingPurchaseStatusSuspend12(manager: FirebaseInAppManager) {
    manager.checkKey()
}

/*
 * Suspends while the in-app manager's key check runs, then returns Unit.
 */
package app.iap

internal suspend fun billingPurchaseStatusSuspend10(manager: FirebaseInAppManager) {
    manager.checkKey()
}

/*
 * Runs the in-app manager's purchase processing with a null argument.
 */
package app.iap

internal suspend fun billingPurchaseStatusContinuation(manager: FirebaseInAppManager) =
    manager.processPurchase(null)

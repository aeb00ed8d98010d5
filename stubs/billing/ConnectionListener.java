// Stand-in for Play Billing's connection listener (BillingClientStateListener), under the name
// the app gives it: onResult is the setup result, logFailure a lost connection.
package billing;

public interface ConnectionListener {
    void onResult(SetupResult result);

    void logFailure();
}

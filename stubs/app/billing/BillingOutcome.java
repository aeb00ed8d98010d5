// Stand-in for Play Billing's result (BillingResult), named as the callers name it: a response
// code (0 is OK) and a debug message.
package app.billing;

public class BillingOutcome {
    public final int code;
    public final String message;

    public BillingOutcome(int code, String message) {
        this.code = code;
        this.message = message;
    }
}

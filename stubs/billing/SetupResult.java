// Stand-in for Play Billing's setup result, under the name the app gives it: 0 is OK.
package billing;

public class SetupResult {
    public final int responseCode;
    public final String debugMessage;

    public SetupResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }
}

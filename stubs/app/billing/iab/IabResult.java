package app.billing.iab;

// Stand-in for the in-app billing helper's result of one billing operation: a response code and a message.
public class IabResult {
    public final int response;
    public final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    /** Response 0 is BILLING_RESPONSE_RESULT_OK. */
    public boolean isSuccess() {
        return response == 0;
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response " + response + ")";
    }
}

// Stand-in for the AndroidX activity-result contracts, by code; code 0 is StartIntentSenderForResult.
package contracts;

public final class ResultContract {
    public final int code;

    public ResultContract(int code) {
        this.code = code;
    }
}

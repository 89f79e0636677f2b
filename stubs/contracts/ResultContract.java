// Stand-in for the R8-merged AndroidX contracts; code 0 is StartIntentSenderForResult.
package contracts;

public final class ResultContract {
    public final int code;

    public ResultContract(int code) {
        this.code = code;
    }
}

// Stand-in for the face-verification SDK's init listener (not served): the three answers of an
// init request.
package baseverify;

public interface VerifyCallback {
    void onError(String code, String message);

    void onServerError(String code, String message);

    void onSuccess(String protocol, String extParams, String wishConfig);
}

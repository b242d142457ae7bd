// Stand-in for the ShanYan one-key carrier login SDK, plain, not rebuilt (no carrier gateway exists on
// this machine; see com.chuanglan.shanyan_sdk.OneKeyLoginManager): the token from the one-key auth
// page. The page never opens here, so this is never called.
package onekey.listener;

public interface LoginResultListener {
    void onLoginResult(int code, String result);
}

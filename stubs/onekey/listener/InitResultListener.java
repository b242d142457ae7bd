// Stand-in for the ShanYan one-key carrier login SDK, plain, not rebuilt (no carrier gateway exists on
// this machine; see com.chuanglan.shanyan_sdk.OneKeyLoginManager): the result of init
// (code 1022 = ready; the stand-in always reports a failure).
package onekey.listener;

public interface InitResultListener {
    void onInitResult(int code, String result);
}

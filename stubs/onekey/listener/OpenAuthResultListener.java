// Stand-in for the ShanYan one-key carrier login SDK, plain, not rebuilt (no carrier gateway exists on
// this machine; see com.chuanglan.shanyan_sdk.OneKeyLoginManager): whether the one-key auth page
// opened (the stand-in always reports that it could not).
package onekey.listener;

public interface OpenAuthResultListener {
    void onOpenAuthResult(int code, String result);
}

// Stand-in for the ShanYan one-key carrier login SDK, plain, not rebuilt (no carrier gateway exists on
// this machine; see com.chuanglan.shanyan_sdk.OneKeyLoginManager): user actions on the one-key
// auth page. The page never opens here, so this is never called.
package onekey.listener;

public interface ActionResultListener {
    void onActionResult(int type, int code, String message);
}

// Stand-in for the ShanYan one-key carrier login SDK, plain, not rebuilt (no carrier gateway exists on
// this machine; see com.chuanglan.shanyan_sdk.OneKeyLoginManager): the result of the phone-number
// prefetch (the stand-in always reports a failure).
package onekey.listener;

public interface PhoneInfoResultListener {
    void onPhoneInfoResult(int code, String result);
}

/*
 * Shows or hides the soft keyboard through the InputMethodManager of the view's context, printing
 * any error rather than throwing it.
 */
package app.util;

import android.app.Service;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 键盘工具
 */
public final class KeyboardUtils {
    /**
     * 显示键盘
     *
     * @param et 输入框
     */
    public static void showKeyboard(EditText et) {
        try {
            InputMethodManager mgr = (InputMethodManager) et.getContext().getSystemService(Service.INPUT_METHOD_SERVICE);
            if (mgr != null) {
                // Focus is requested first because the input method only shows for the view that
                // holds focus.
                et.requestFocus();
                mgr.showSoftInput(et, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideKeyboard(View view) {
        try {
            InputMethodManager mgr = (InputMethodManager) view.getContext().getSystemService(Service.INPUT_METHOD_SERVICE);
            if (mgr != null) {
                // Hiding works by window token, so any view attached to the same window will do.
                mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

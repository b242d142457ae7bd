/*
 * Takes over paste in an edit text so that clipboard text goes through Emoji.parseText, sized to
 * the field's text size, and is inserted as a spannable over the current selection. Any other
 * context-menu action, or a paste without usable clipboard text, falls through to the default
 * handling.
 */
package com.zalnotia.meeu.group.news;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.zalnotia.meeu.entity.msg.Emoji;

public class EmojiEditText extends AppCompatEditText {
    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean hisEvent = false;
        if (id == android.R.id.paste) {
            //获取剪贴板管理器：
            ClipboardManager cm = (ClipboardManager) getContext().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
            //获取剪贴板的数据
            ClipData clipData = cm.getPrimaryClip();
            // getPrimaryClip gives null when nothing is on the clipboard. Only the first item of a
            // clip is read.
            if (clipData != null) {
                ClipData.Item item = clipData.getItemAt(0);
                if (item != null && item.getText() != null) {
                    hisEvent = true;

                    SpannableString spannableString =
                            Emoji.parseText(getContext(), item.getText().toString(), getTextSize());
                    Editable editable = getText();
                    // The selection start can be past the end when the user selected backwards, so
                    // min/max put them in order. With no selection both equal the cursor, and
                    // replace acts as a plain insert.
                    int start = Math.min(getSelectionStart(), getSelectionEnd());
                    int end = Math.max(getSelectionStart(), getSelectionEnd());
                    editable.replace(start, end, spannableString);
                }
            }
        }
        if (!hisEvent) {
            // 未处理的事件照常处理
            return super.onTextContextMenuItem(id);
        } else {
            // Returning true marks the paste as handled, so the base class does not paste the
            // plain text as well.
            return true;
        }
    }
}

/*
 * Represents one emoji from an asset-packaged group, with static helpers that load groups from
 * JSON assets, turn bracketed emoji text into image or animated spans, and keep a per-user recent
 * list in a file. The default group is parsed once into defaultEmojiMap, which every text parser
 * and the recent-list code look up by matched text. GIF spans built by parseTextWithGif are
 * collected in gifImageSpanList until release() frees them. Emojis are equal when their text
 * matches, which the recent list relies on to move repeats to the front.
 */
package com.zalnotia.meeu.entity.msg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.TextView;

import app.config.AppConstants;
import app.client.base.ui.widget.gif.GifDecoder;
import app.client.base.ui.widget.gif.GifImageSpan;
import app.util.DensityUtils;
import app.util.FileUtils;
import app.util.LanguageUtil;
import app.util.StringUtils;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表情
 */
public class Emoji {
    public String groupName; // 表情包
    public String text = ""; // 表情文本
    public String png;
    public String gif; // 动画

    /**
     * Filled lazily by getDefaultEmojiMap and then reused; it holds the texts of all three
     * languages, so it stays valid across language switches.
     */
    public static HashMap<String, Emoji> defaultEmojiMap; // key: text（默认）
    /**
     * Collects every span built by parseTextWithGif so release() can free them; it keeps growing
     * until release() is called.
     */
    public static List<GifImageSpan> gifImageSpanList;

    public static final String GROUP_DEFAULT = "default"; // 默认
    public static final String GROUP_RECENT = "recent"; // 最近

    /**
     * png and gif arrive as bare file names and are stored as asset paths; e.g. group default with
     * smile.png becomes emoji/default/smile.png.
     */
    public Emoji(String groupName, String text, String png, String gif) {
        this.groupName = groupName;
        this.text = text;
        this.png = "emoji/" + groupName + "/" + png;
        this.gif = "emoji/" + groupName + "/" + gif;
    }

    /**
     * Returns null when the asset is missing or cannot be decoded. On any Throwable, including an
     * out-of-memory error, it requests garbage collection and finalization before returning null.
     */
    public static Bitmap getBitmap(Context context, String filePath) {
        Bitmap bitmap = null;
        try (InputStream is = context.getAssets().open(filePath)) {
            bitmap = BitmapFactory.decodeStream(is);
        } catch (Throwable t) {
            System.gc();
            System.runFinalization();
        }
        return bitmap;
    }

    public static ArrayList<Emoji> getDefaultEmojiList(Context context) {
        return getEmojiList(context, GROUP_DEFAULT);
    }

    public static HashMap<String, Emoji> getDefaultEmojiMap(Context context) {
        // Parses the default group only on the first call; later calls return the cached map.
        if(defaultEmojiMap==null) defaultEmojiMap = getEmojiMap(context, GROUP_DEFAULT);
        return defaultEmojiMap;
    }

    /**
     * Reads emoji/<groupName>.json from assets; e.g. emoji/default.json for the default group.
     */
    public static String getEmojiJson(Context context, String groupName) {
        return FileUtils.readAsset(context, "emoji/" + groupName + ".json");
    }

    /**
     * Each JSON element must carry png, gif and a text field for the current UI language. Only
     * that language's text is kept, so the list shows labels in one language.
     */
    public static ArrayList<Emoji> getEmojiList(Context context, String groupName) {
        String json = getEmojiJson(context, groupName);
        ArrayList<Emoji> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);

            String language;
            // Language type 1 selects textTCN, 2 selects textENG, and any other value selects
            // textSCN.
            switch (LanguageUtil.getLanguageType()) {
                case 1:
                    language = "TCN";
                    break;
                case 2:
                    language = "ENG";
                    break;
                default:
                    language = "SCN";
            }

            for (int i = 0; i < array.length(); i++){
                JSONObject obj = array.getJSONObject(i);
                String text = obj.getString("text" + language);
                Emoji emoji = new Emoji(groupName, text, obj.getString("png"), obj.getString("gif"));
                list.add(emoji);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Unlike getEmojiList, this registers each element under all three language texts, so
     * bracketed text in any language resolves to the same images. Each key maps to its own Emoji
     * whose text is that key.
     */
    public static HashMap<String, Emoji> getEmojiMap(Context context, String groupName) {
        String json = getEmojiJson(context, groupName);
        HashMap<String, Emoji> map = new HashMap<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++){
                JSONObject obj = array.getJSONObject(i);
                Emoji emoji = new Emoji(groupName, obj.getString("textSCN"), obj.getString("png"), obj.getString("gif"));
                map.put(obj.getString("textSCN"), emoji);

                emoji = new Emoji(groupName, obj.getString("textTCN"), obj.getString("png"), obj.getString("gif"));
                map.put(obj.getString("textTCN"), emoji);

                emoji = new Emoji(groupName, obj.getString("textENG"), obj.getString("png"), obj.getString("gif"));
                map.put(obj.getString("textENG"), emoji);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Upper bound on stored recent emojis, applied in updateRecentEmojiList.
     */
    public static final int RECENT_MAX_COUNT = 21;
    /**
     * Reads files/recent_emoji/<userId>, a comma-separated list of emoji texts, and maps each text
     * through the default map. Texts not found in the map are dropped, and a missing file yields
     * an empty list.
     */
    public static ArrayList<Emoji> getRecentEmojiList(Context context, long userId) {
        File recentDir = new File(context.getFilesDir().getAbsolutePath() + File.separator + "recent_emoji" + File.separator);
        ArrayList<Emoji> list = new ArrayList<>();
        FileReader fr = null;
        try {
            File recentFile = new File(recentDir, userId + "");
            if(!recentFile.exists()) return list;
            fr = new FileReader(recentFile);
            String text = "";
            int result = -1;
            while ((result = fr.read()) != -1) {
                text += (char) result;
            }

            HashMap<String, Emoji> map = getDefaultEmojiMap(context);
            String[] textArr = text.split(",");
            Emoji emoji;
            for(int i=0; i<textArr.length; i++) {
                emoji = map.get(textArr[i]);
                if(emoji!=null) {
                    list.add(emoji);
                }
            }
        } catch (Exception e) {
            // Any read failure discards the partly built list, so a failure returns an empty list
            // rather than a partial one.
            list.clear();
            e.printStackTrace();
        } finally {
            if(fr!=null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    /**
     * Inserts at the cursor either plain text or an image span. When maxLength is positive and the
     * emoji would push the length over it, only the raw text is inserted; e.g. maxLength 10, 8
     * characters present and a 4-character emoji gives 12 > 10. Otherwise the PNG is scaled to a
     * square of text size plus 8 pixels.
     */
    public static void insertIntoEditText(Context context, Emoji emoji, EditText editText, int maxLength) {
        try {
            if(maxLength>0 && (emoji.text.length() + editText.getText().length()) > maxLength) {
                editText.getEditableText().insert(editText.getSelectionStart(), emoji.text);
            }else {
                int itemWidth = (int) (editText.getTextSize() + 8);
                Bitmap bitmap = getBitmap(context, emoji.png);
                bitmap = Bitmap.createScaledBitmap(bitmap, itemWidth, itemWidth, true);
                ImageSpan imageSpan = new ImageSpan(context, bitmap);
                // The span covers the emoji's own text, so the editable string still holds the
                // bracketed text behind the image.
                SpannableString spannable = new SpannableString(emoji.text);
                spannable.setSpan(imageSpan, 0, emoji.text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                editText.getEditableText().insert(editText.getSelectionStart(), spannable);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches an opening bracket, one or more characters other than an opening bracket, and a
     * closing bracket; e.g. [smile] in a[smile]b. The character class excludes only the opening
     * bracket, so text like [a]b] matches as a whole. Lookups use the match including its
     * brackets, so map keys carry them too.
     */
    public static final String DEFAULT_EMOJI_PATTERN = "\\[[^\\[]+\\]";
    /**
     * Returns true at the first bracketed match found in the default map; unknown brackets such as
     * [note] are skipped.
     */
    public static boolean isContainsEmoji(Context context, String text) {
        HashMap<String, Emoji> map = getDefaultEmojiMap(context);
        Pattern pattern = Pattern.compile(DEFAULT_EMOJI_PATTERN);
        Matcher matcher = pattern.matcher(text);
        Emoji emoji;
        while (matcher.find()) {
            emoji = map.get(matcher.group());
            if(emoji!=null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Covers every known emoji match with an ImageSpan over its text. A positive emojiSize scales
     * each PNG to a square of emojiSize plus 8 pixels, while zero or less keeps the asset's own
     * size. An exception ends the scan but keeps the spans already set.
     */
    public static SpannableString parseText(Context context, String text, float emojiSize) {
        HashMap<String, Emoji> map = getDefaultEmojiMap(context);
        SpannableString spannable = new SpannableString(text);
        try {
            Pattern pattern = Pattern.compile(DEFAULT_EMOJI_PATTERN);
            Matcher matcher = pattern.matcher(text);
            Emoji emoji;
            while (matcher.find()) {
                emoji = map.get(matcher.group());
                if(emoji!=null) {
                    Bitmap bitmap = getBitmap(context, emoji.png);
                    if(emojiSize>0) {
                        int itemWidth = (int) (8 + emojiSize);
                        bitmap = Bitmap.createScaledBitmap(bitmap, itemWidth, itemWidth, true);
                    }
                    ImageSpan span = new ImageSpan(context, bitmap);
                    spannable.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannable;
    }

    /**
     * Works like parseText but sets animated GIF spans, sized to the TextView's text size plus 10
     * dp. Each decoder's update callback invalidates the view so new frames redraw. Returns null
     * when no known emoji is found, since the SpannableString is created only at the first match.
     */
    public static SpannableString parseTextWithGif(final Context context, String text, final TextView textView) {
        HashMap<String, Emoji> map = getDefaultEmojiMap(context);
        SpannableString spannable = null;
        try {
            Pattern pattern = Pattern.compile(DEFAULT_EMOJI_PATTERN);
            Matcher matcher = pattern.matcher(text);
            Emoji emoji;
            while (matcher.find()) {
                emoji = map.get(matcher.group());
                if(emoji!=null) {
                    InputStream inputStream = context.getAssets().open(emoji.gif);
                    int width = (int) (textView.getTextSize() + DensityUtils.dipToPx(context, 10.0F));
                    GifDecoder gifDecoder = new GifDecoder(inputStream, width, width, new GifDecoder.Listener() {
                        @Override
                        public void update() {
                            textView.postInvalidate();
                        }
                    });
                    if(spannable==null) spannable = new SpannableString(text);
                    GifImageSpan span = new GifImageSpan(gifDecoder);
                    // Every span is recorded for release(); spans from all parsed texts accumulate
                    // in this one static list.
                    if (gifImageSpanList == null) gifImageSpanList = new ArrayList<>();
                    gifImageSpanList.add(span);
                    spannable.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannable;
    }

    /**
     * Calls release() on each recorded span, then clears and nulls the list, so the next
     * parseTextWithGif starts a fresh one.
     */
    public static void release() {
        if (gifImageSpanList != null) {
            for (GifImageSpan span : gifImageSpanList) {
                span.release();
            }
            gifImageSpanList.clear();
            gifImageSpanList = null;
        }
    }

    /**
     * Overwrites the user's recent file with the emoji texts joined by commas, in list order. The
     * directory and file are created if absent.
     */
    public static void saveRecentEmoji(Context context, long userId, List<Emoji> list) {
        FileWriter fw = null;
        try {
            String text = "";
            File recentDir = new File(context.getFilesDir().getAbsolutePath() + File.separator + "recent_emoji" + File.separator);
            recentDir.mkdirs();
            File recentFile = new File(recentDir, userId + "");
            if(!recentFile.exists()) recentFile.createNewFile();
            fw = new FileWriter(recentFile, false);
            for(Emoji emoji : list) {
                text += (emoji.text + ",");
            }
            // Strips the trailing comma, so [a],[b], becomes [a],[b]; an empty list writes an
            // empty file.
            if(text.length()>1) {
                text = text.substring(0, text.length() - 1);
                fw.write(text);
            }else {
                fw.write(text);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(fw!=null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Scans sent content for known emojis and moves each one to the front of the current user's
     * recent list, removing any earlier copy first. With [a] then [b] in the content, [b] ends up
     * first. The list is cut to RECENT_MAX_COUNT and saved only if an emoji was found; the return
     * value reports whether one was.
     */
    public static boolean updateRecentEmojiList(Context context, String content) {
        if(context == null || StringUtils.isEmpty(content)) {
            return false;
        }
        HashMap<String, Emoji> map = getDefaultEmojiMap(context);
        List<Emoji> list = getRecentEmojiList(context, AppConstants.userId);
        boolean isContainsEmoji = false;
        Pattern pattern = Pattern.compile(DEFAULT_EMOJI_PATTERN);
        Matcher matcher = pattern.matcher(content);
        Emoji emoji;
        while (matcher.find()) {
            emoji = map.get(matcher.group());
            if(emoji!=null) {
                isContainsEmoji = true;
                // contains and remove use equals, which compares text, so the same image matched
                // through another language's text counts as a separate entry.
                if(list.contains(emoji)) {
                    list.remove(emoji);
                }
                list.add(0, emoji);
            }
        }
        if(list.size() > RECENT_MAX_COUNT) {
            // Keeps the 21 most recent entries; subList returns a view backed by the original
            // list.
            list = list.subList(0, RECENT_MAX_COUNT);
        }
        if(isContainsEmoji) {
            saveRecentEmoji(context, AppConstants.userId, list);
        }
        return isContainsEmoji;
    }

    /**
     * Only text is compared, so entries from different groups or image files that share a text are
     * equal.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof Emoji) {
            return this.text.equals(((Emoji)obj).text);
        }
        return false;
    }
}

package app.ui.widget.wheel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Text adapter for {@link com.zalnotia.meeu.common.view.wheelview.CityWheelView}. Each row is
 * inflated from the item layout and its text view (set with setItemTextResource or setTextViewId)
 * shows getItemText(index). The text views created so far are kept, so a dialog can recolour the
 * visible rows through getItemViews().
 *
 * Subclasses give the count under either name (getItemsCount or getItemCount) and may wrap the
 * row view under either name (getItemView or getItem); the wheel asks getItemsCount and
 * getItemView.
 */
public abstract class WheelAdapterBase {

    /** Text colour of the row that is current when the adapter is built. */
    public static final int SELECTED_TEXT_COLOR = 0xFF000000;
    /** Text colour of every other row. */
    public static final int UNSELECTED_TEXT_COLOR = 0xFFB3B3B3;

    public Context context;
    public LayoutInflater inflater;
    public int itemResourceId;
    public int itemTextResourceId;
    public int currentIndex;
    public ArrayList<View> itemViews = new ArrayList<>();

    public WheelAdapterBase(Context context, int itemResourceId, int currentIndex) {
        this.context = context;
        this.itemResourceId = itemResourceId;
        this.currentIndex = currentIndex;
        this.inflater = LayoutInflater.from(context);
    }

    public abstract CharSequence getItemText(int index);

    public int getItemsCount() {
        return getItemCount();
    }

    public int getItemCount() {
        return 0;
    }

    public View getItemView(int index, View convertView, ViewGroup parent) {
        return getItem(index, convertView, parent);
    }

    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        boolean created = convertView == null;
        if (created) {
            convertView = inflater.inflate(itemResourceId, parent, false);
        }
        TextView textView = getTextView(convertView);
        if (textView != null) {
            CharSequence text = getItemText(index);
            textView.setText(text == null ? "" : text);
            if (created) {
                textView.setTextColor(index == currentIndex ? SELECTED_TEXT_COLOR : UNSELECTED_TEXT_COLOR);
                itemViews.add(textView);
            }
        }
        return convertView;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public void setTextViewId(int textViewId) {
        setItemTextResource(textViewId);
    }

    public ArrayList<View> getItemViews() {
        return itemViews;
    }

    private TextView getTextView(View view) {
        if (itemTextResourceId != 0) {
            View textView = view.findViewById(itemTextResourceId);
            if (textView instanceof TextView) {
                return (TextView) textView;
            }
        }
        if (view instanceof TextView) {
            return (TextView) view;
        }
        return null;
    }
}

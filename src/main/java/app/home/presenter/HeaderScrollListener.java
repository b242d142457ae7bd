/*
 * Fades the home page header from transparent to white as the content scrolls. Once the header is
 * more than half opaque, the back and menu icons switch to their dark variants.
 */
package app.home.presenter;

import android.graphics.Color;

import androidx.core.widget.NestedScrollView;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.group.common.UserHomePageActivity;

public class HeaderScrollListener implements NestedScrollView.OnScrollChangeListener {

    public final UserHomePageActivity homePage;

    public HeaderScrollListener(UserHomePageActivity homePage) {
        this.homePage = homePage;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if(scrollY <= 0) {
            homePage.rootContainer.setBackgroundColor(Color.TRANSPARENT);
            homePage.backButton.setImageResource(R.drawable.icon_back);
            homePage.menuButton.setImageResource(R.drawable.icon_zqxq);
        } else if(scrollY <= homePage.rootContainer.getHeight()) {
            // Multiplying before dividing keeps integer precision: with a height of 200 and
            // scrollY of 50, 12750/200 gives alpha 63.
            int alpha = 255 * scrollY / homePage.rootContainer.getHeight();
            homePage.rootContainer.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
            if(scrollY <= homePage.rootContainer.getHeight()/2) {
                homePage.backButton.setImageResource(R.drawable.icon_back);
                homePage.menuButton.setImageResource(R.drawable.icon_zqxq);
            } else {
                homePage.backButton.setImageResource(R.drawable.icon_back_black);
                homePage.menuButton.setImageResource(R.drawable.more_black_menu);
            }
        } else {
            homePage.rootContainer.setBackgroundColor(Color.WHITE);
            homePage.backButton.setImageResource(R.drawable.icon_back_black);
            homePage.menuButton.setImageResource(R.drawable.more_black_menu);
        }
    }
}

/*
 * Edits a card of up to 16 entries. Each numbered row pairs a title, taken from the
 * EggInfo.getEggData() table keyed by type 1 to 16, with a content view showing the current
 * answer. Saved answers arrive through showEggInfo and fill two maps keyed by type; a tapped row
 * opens a picker dialog whose callback receives the tapped view. Saving or leaving compares the
 * two maps: if nothing changed the screen just closes, a save with changes is reported and sent to
 * the presenter, and back with changes asks for confirmation.
 */
package com.zalnotia.meeu.group.me;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalnotia.meeu.R;
import com.zalnotia.meeu.base.mvp.BaseMvpActivity;
import com.zalnotia.meeu.network.bean.user.EggInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui.widget.MessageDialog;
import app.dataoption.listener.EggPickerDialog;
import app.profile.edit.CloseSecretCardClickListener;
import app.profile.edit.EggInfoPresenter;
import app.profile.edit.EggInfoView;
import app.profile.edit.SecretCardEggCallback;
import app.profile.edit.SecretCardEditClickListener2;
import app.analytics.AnalyticsTracker;
import app.util.NumberUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

public class SecretCardEditActivity extends BaseMvpActivity<EggInfoPresenter> implements EggInfoView {

    /**
     * Index i in both lists belongs to type i + 1.
     */
    public List<TextView> titleViews = new ArrayList<>();
    public List<TextView> contentViews = new ArrayList<>();

    /**
     * Answers as loaded from the presenter, kept for comparison with editedEggs, which holds the
     * answers to be saved.
     */
    public LinkedHashMap<Integer, EggInfo> originalEggs = new LinkedHashMap<>();
    public LinkedHashMap<Integer, EggInfo> editedEggs = new LinkedHashMap<>();

    public EggPickerDialog eggDialog;
    public View closeButton, saveButton;
    public LinkedHashMap<Integer, EggInfo> eggData;
    public String accessSource;

    public static void start(Activity activity, String accessSource) {
        Intent intent = new Intent(activity, SecretCardEditActivity.class);
        intent.putExtra("Access", accessSource);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_secret_card_edit;
    }

    @Override
    public EggInfoPresenter createPresenter() {
        return new EggInfoPresenter(this);
    }

    @Override
    public void initListeners() {
        accessSource = getIntent().getStringExtra("Access");
        eggData = EggInfo.getEggData();

        // Needs an eggData entry for every type from 1 to 16, since each title reads get(i + 1)
        // without a null check.
        for (int i = 0; i < titleViews.size(); i++) {
            TextView titleView = titleViews.get(i);
            titleView.setText(eggData.get(i + 1).getTypeText());
        }

        presenter.queryEggInfo2();
    }

    @Override
    public void initViews() {
        // These views are filled in initData, so it must run before this method.
        closeButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        for (TextView contentView : contentViews) {
            contentView.setOnClickListener(this);
        }
    }

    @Override
    public void initData() {
        closeButton = findViewById(R.id.secret_card_close);
        saveButton = findViewById(R.id.saveButton);

        // 按资源名查找 16 组标题和内容视图
        for (int i = 0; i < 16; i++) {
            // Ids are looked up by name, so the layout must define tv_item1_title through
            // tv_item16_content.
            int resId1 = getResources().getIdentifier("tv_item" + (i + 1) + "_title", "id", getPackageName());
            titleViews.add(findViewById(resId1));
            int resId2 = getResources().getIdentifier("tv_item" + (i + 1) + "_content", "id", getPackageName());
            contentViews.add(findViewById(resId2));
        }
    }

    @Override
    public void releaseOthers() {
        // Closes any open picker before the base class releases its resources.
        if (eggDialog!=null && eggDialog.isShowing()) {
            eggDialog.dismiss();
        }
        super.releaseOthers();
    }

    @Override
    public void onReload() {
        presenter.queryEggInfo2();
    }

    @Override
    public View getDecorView2() {
        return findViewById(R.id.root_view);
    }

    @Override
    public void showEggInfo(List<EggInfo> eggGridInfo) {
        if (eggGridInfo != null && eggGridInfo.size() > 0) {
            for (EggInfo eggInfo : eggGridInfo) {
                // Both maps start with the same object for each type, so hasUnsavedChanges reports
                // no change until an entry differs.
                originalEggs.put(eggInfo.type, eggInfo);
                editedEggs.put(eggInfo.type, eggInfo);
                // Type 3 maps to row index 2. A null type gives -2 and a type above 16 gives 16 or
                // more; neither updates a view, but both entries are still stored in the maps.
                int index = NumberUtils.unboxInt(eggInfo.type, -1) - 1;
                if (index >= 0 && index < contentViews.size()) {
                    TextView contentView = contentViews.get(index);
                    contentView.setTag(eggInfo);
                    contentView.setText(eggInfo.getSubTypeText());
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (isBackPressEnabled()) {
            // While loading or showing the fail view there is nothing to compare, so the screen
            // closes without asking.
            if (!isContentLoadingShown() && !isFailViewShown()) {
                showExitConfirm();
            } else {
                finish();
            }
        }
    }

    public final void showExitConfirm() {
        boolean hasChanges = hasUnsavedChanges();
        if (hasChanges) {
            MessageDialog dialog = new MessageDialog(SecretCardEditActivity.this);
            dialog.setMessageRes(R.string.dialog_confirm_quit_text);
            // Both dialog buttons receive this activity so they can act on it, for example by
            // closing it.
            dialog.setPositiveListener(new CloseSecretCardClickListener(SecretCardEditActivity.this));
            dialog.setNegativeListener(new SecretCardEditClickListener2(SecretCardEditActivity.this));
            dialog.show();
        } else {
            finish();
        }
    }

    public final boolean hasUnsavedChanges() {
        // A size mismatch, for example a type added to editedEggs only, counts as a change without
        // checking any entries.
        if (originalEggs.size() != editedEggs.size()) {
            return true;
        }
        if (originalEggs.size() == 0) {
            return false;
        }
        // Entries are compared with equals for each original type, so {1:A, 2:B} against {1:A,
        // 2:C} returns true at type 2. Types whose original value is null are skipped.
        for (Integer typenum: originalEggs.keySet()) {
            EggInfo originalInfo = originalEggs.get(typenum);
            if (originalInfo != null) {
                EggInfo editedEgg = editedEggs.get(typenum);
                if (!originalInfo.equals(editedEgg)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == closeButton) {
            onBackPressed();
        } else if (v == saveButton) {
            // Saving is ignored until data has loaded; the click is tracked here because this
            // early return skips the shared tracking call at the end.
            if (isContentLoadingShown() || isFailViewShown()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            boolean hasChanges = hasUnsavedChanges();
            if (hasChanges) {
                // The change report runs before the update, while originalEggs still holds the
                // loaded values.
                reportEggChanges();
                presenter.updateEggInfo(editedEggs);
            } else {
                finish();
            }
        } else {
            for (int i = 0; i < contentViews.size(); i++) {
                TextView contentView = contentViews.get(i);
                if (v == contentView) {
                    // Only one picker is kept open at a time.
                    if (eggDialog != null && eggDialog.isShowing()) {
                        eggDialog.dismiss();
                    }
                    // The picker gets the type's metadata and the row's current answer from its
                    // tag, which is null if no answer was loaded for that type.
                    eggDialog = new EggPickerDialog(SecretCardEditActivity.this,
                            new SecretCardEggCallback(SecretCardEditActivity.this, contentView),
                            eggData.get(i+1), (EggInfo) contentView.getTag());
                    eggDialog.show();
                    break;
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public final void reportEggChanges() {
        // Sends one changed flag per type from 1 to 16. Objects.equals treats a type missing from
        // both maps as unchanged and a type missing from only one map as changed.
        AnalyticsTracker.trackAddSecretcard(accessSource,
                !Objects.equals(originalEggs.get(1), editedEggs.get(1)),
                !Objects.equals(originalEggs.get(2), editedEggs.get(2)),
                !Objects.equals(originalEggs.get(3), editedEggs.get(3)),
                !Objects.equals(originalEggs.get(4), editedEggs.get(4)),
                !Objects.equals(originalEggs.get(5), editedEggs.get(5)),
                !Objects.equals(originalEggs.get(6), editedEggs.get(6)),
                !Objects.equals(originalEggs.get(7), editedEggs.get(7)),
                !Objects.equals(originalEggs.get(8), editedEggs.get(8)),
                !Objects.equals(originalEggs.get(9), editedEggs.get(9)),
                !Objects.equals(originalEggs.get(10), editedEggs.get(10)),
                !Objects.equals(originalEggs.get(11), editedEggs.get(11)),
                !Objects.equals(originalEggs.get(12), editedEggs.get(12)),
                !Objects.equals(originalEggs.get(13), editedEggs.get(13)),
                !Objects.equals(originalEggs.get(14), editedEggs.get(14)),
                !Objects.equals(originalEggs.get(15), editedEggs.get(15)),
                !Objects.equals(originalEggs.get(16), editedEggs.get(16)));
    }
}

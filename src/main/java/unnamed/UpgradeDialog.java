/*
 * Shows the upgrade prompt for an UpgradeInfo and reports the user's choice to a Listener. The
 * constructor decides once whether the upgrade is forced, and setupViews, onBackPressed and
 * onClick all branch on that flag. A forced dialog hides skip and cancel, cannot be left with
 * back, and shows the forcing text instead of the recommendation. Skipping stores the upper
 * version under skipVersion, which UpgradeManager checks before showing the dialog again.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.solmero.android.upgrade.R;
import com.solmero.android.upgrade.content.UpgradeInfo;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 升级提示的弹窗
 */
public class UpgradeDialog extends Dialog implements View.OnClickListener {

    private UpgradeInfo info;
    private Listener listener;
    private boolean forced;

    public UpgradeDialog(Context context, UpgradeInfo info,
                         Listener listener) {
        super(context, R.style.DR_AlertDialog);
        setContentView(R.layout.dialog_upgrade);
        // Forced when the installed version code is below the info's lower version; installed 5
        // against lower version 6 forces the upgrade. The flag does not change afterwards.
        this.forced = AppInfoUtils.getVersionCode(getContext()) < info.getLowerVersion();

        this.listener = listener;
        this.info = info;
        setupViews();
    }

    private <V extends View> V findView(int id) {
        return findViewById(id);
    }

    public void setupViews() {

        if (info == null) {
            dismiss();
            return;
        }

        findView(R.id.btnCancel).setOnClickListener(this);
        findView(R.id.btnUpgrade).setOnClickListener(this);
        findView(R.id.skipVersionBtn).setOnClickListener(this);
        TextView changelog = findView(R.id.txtChangelog);
        changelog.setMovementMethod(ScrollingMovementMethod
                .getInstance());
        // In forced mode the only way out is the upgrade button: skip and cancel are hidden, and
        // setCancelable(false) blocks cancelling from outside.
        if (forced) {
            findView(R.id.skipVersionBtn).setVisibility(View.GONE);
            setCancelable(false);
            findView(R.id.btnCancel).setVisibility(View.GONE);
        }
        changelog.setText(forced ? info.getForcing()
                : info.getRecommendation());
        ((TextView) findViewById(R.id.txtTitle)).setText(getContext()
                .getString(R.string.xmlDialogUpgrade_title,
                        info.getCurrentVersion()));

    }

    @Override
    public void onBackPressed() {
        // In forced mode a back press only shows a reminder toast; otherwise the default handling
        // cancels the dialog.
        if (forced) {
            ToastHelper.showToast(getContext(), R.string.upgradeDialog_mustUpgrade);
        } else {
            super.onBackPressed();
        }
    }

    public interface Listener {
        public void onUpgrade();

        public void onCancel();
    }

    /**
     * 处理取消、升级按钮，跳过时存储跳过的版本信息；
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Skip does nothing in forced mode. Otherwise it remembers the upper version under
        // skipVersion and closes the dialog without calling the listener.
        if (v.getId() == R.id.skipVersionBtn) {
            if (!forced) {
                int versionCode = info.getUpperVersion();
                PreferenceUtils.getPreferences().edit().putInt("skipVersion", versionCode).apply();
                dismiss();
            }
            return;
        }
        if (v.getId() == R.id.btnCancel) {
            // The listener hears about cancel even in forced mode; the dialog then stays open and
            // shows a reminder.
            listener.onCancel();
            if (forced) {
                ToastHelper.showToast(getContext(), R.string.upgradeDialog_mustUpgrade);
            } else {
                dismiss();
            }
            return;
        }
        if (v.getId() == R.id.btnUpgrade) {
            // In forced mode the dialog stays up with the upgrade button disabled, which blocks
            // repeat presses while the upgrade proceeds.
            listener.onUpgrade();
            if (forced) {
                v.setEnabled(false);
            } else {
                dismiss();
            }
            return;
        }

    }
}

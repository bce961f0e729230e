package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solmero.android.ocr.card.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Builds and shows dialogs for an activity: a waiting dialog and a confirm dialog with up to three
 * buttons. Each dialog records its activity as owner and is shown only while that activity is not
 * finishing. It is returned either way, so the caller can keep it and dismiss it later.
 * dismissDialog relies on that owner being set.
 */
public class DialogUtils {

    /**
     * 显示等待框
     */
    public static Dialog showProgressDialog(Activity activity, String message) {
        ProgressDialog pd = new ProgressDialog(activity);
        // Set before the check below, which reads the owner back.
        pd.setOwnerActivity(activity);
        // Not cancelable, so back cannot close it and the caller must dismiss the returned dialog.
        pd.setCancelable(false);
        // The message is shown as the title.
        pd.setTitle(message);
        if (pd.getOwnerActivity() != null && !pd.getOwnerActivity().isFinishing()) {
            // Showing a dialog for a finishing activity can fail because its window is going away,
            // hence the check; VdsAgent.showDialog is called in place of pd.show().
            VdsAgent.showDialog(pd);
        }
        return pd;
    }

    public static Dialog showConfirmDialog(Activity activity, String title, String content,
                                           String leftButtonText,
                                           String midButtonText,
                                           String rightButtonText,
                                           final DialogButtonListener leftListener,
                                           final DialogButtonListener midListener,
                                           final DialogButtonListener rightListener) {

        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        View layout
                = LayoutInflater.from(activity).inflate(R.layout.wallet_custom_dialog, null);
        builder.setView(layout);
        final CustomDialog dialog = builder.create();
        dialog.setOwnerActivity(activity);
        // Back cannot close it, only the buttons can.
        dialog.setCancelable(false);

        TextView txtTitle = layout.findViewById(R.id.txtTitle);
        TextView txtContent = layout.findViewById(R.id.txtContent);
        TextView btnLeft = layout.findViewById(R.id.buttonleft);
        TextView btnMid = layout.findViewById(R.id.buttonmid);
        TextView btnRight = layout.findViewById(R.id.buttonright);

        if (TextUtils.isEmpty(title)) {
            txtTitle.setVisibility(View.GONE);
        } else {
            txtTitle.setVisibility(View.VISIBLE);
            txtTitle.setText(title);
        }

        // An empty content keeps whatever text the layout supplies.
        if (!TextUtils.isEmpty(content)) {
            txtContent.setText(content);
        }

        if (TextUtils.isEmpty(leftButtonText)) {
            btnLeft.setVisibility(View.GONE);
        } else {
            btnLeft.setVisibility(View.VISIBLE);
            btnLeft.setText(leftButtonText);
        }

        // Attached even when the button is hidden; a hidden view gets no clicks.
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Passes the click to VdsAgent before the dialog's own handling.
                VdsAgent.onClick(this, v);
                // Dismissed before the listener runs; with a null listener the tap only closes the
                // dialog.
                dialog.dismiss();
                if (leftListener != null) {
                    leftListener.onClick();
                }
            }
        });

        if (TextUtils.isEmpty(midButtonText)) {
            btnMid.setVisibility(View.GONE);
        } else {
            btnMid.setVisibility(View.VISIBLE);
            btnMid.setText(midButtonText);
        }

        btnMid.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                if (midListener != null) {
                    midListener.onClick();
                }
            }
        });

        if (TextUtils.isEmpty(rightButtonText)) {
            btnRight.setVisibility(View.GONE);

            // With no right button, its divider is hidden along with it.
            View divideRight = layout.findViewById(R.id.divide_right);
            divideRight.setVisibility(View.GONE);
        } else {
            btnRight.setText(rightButtonText);
            // The right button gets a handler only when it has text.
            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    dialog.dismiss();
                    if (rightListener != null) {
                        rightListener.onClick();
                    }
                }
            });
        }
        // Same owner check as in showProgressDialog.
        if (dialog.getOwnerActivity() != null && !dialog.getOwnerActivity().isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * 关闭dialog
     */
    public static void dismissDialog(Dialog dialog) {
        // A dialog with no owner, or whose owner is finishing, is left as it is; both builders
        // above set an owner.
        if (dialog.getOwnerActivity() != null && !dialog.getOwnerActivity().isFinishing()) {
            dialog.dismiss();
        }
    }
}

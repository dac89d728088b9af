/*
 * A dialog that cannot be cancelled and shows one inflated layout, switching between a loading
 * line and an error line. create centres it and blocks back-press and outside-touch cancelling.
 * Each error message is scheduled to close the dialog on its own. A null or empty error message
 * closes the dialog at once when showError is used.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.idcastunai.yudcas.R;

public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context, int styleResId) {
        super(context, styleResId);
        initView(context);
    }

    /**
     * getWindow() is used before show(). The centred gravity and the two cancel flags make closing
     * the dialog depend only on dismiss calls.
     */
    public static LoadingDialog create(Context context) {
        LoadingDialog dialog = new LoadingDialog(context, R.style.gv);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    public final void initView(Context context) {
        setContentView(LayoutInflater.from(context).inflate(R.layout.bb, null, false));
        // Runs during construction, so the dialog starts with the default loading text visible and
        // the error line hidden.
        showLoading(null);
    }

    public void showError(String message) {
        showErrorMessage(message, true);
    }

    /**
     * A null or empty message only closes the dialog when dismissOnEmpty is true. showError passes
     * true. Passing false leaves the views untouched.
     */
    public void showErrorMessage(String message, boolean dismissOnEmpty) {
        if (TextUtils.isEmpty(message)) {
            if (dismissOnEmpty) {
                dismiss();
                return;
            }
            return;
        }
        TextView loadingText = findViewById(R.id.tv_loading_message);
        TextView errorText = findViewById(R.id.tv_error_message);
        if (loadingText != null) {
            loadingText.setVisibility(View.GONE);
        }
        if (errorText != null) {
            errorText.setText(message);
            errorText.setVisibility(View.VISIBLE);
        }
        // Auto-dismisses 5 seconds later on the main thread, but only if both text views were
        // found and the dialog is still showing the error (a later showLoading keeps it open).
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (loadingText != null && errorText != null && isShowing() && errorText.getVisibility() == View.VISIBLE) {
                dismiss();
            }
        }, 5000L);
    }

    public void showLoading(String message) {
        TextView loadingText = findViewById(R.id.tv_loading_message);
        TextView errorText = findViewById(R.id.tv_error_message);
        if (loadingText != null) {
            // A null or empty message falls back to the string resource, so showLoading(null)
            // shows the default text.
            loadingText.setText(TextUtils.isEmpty(message) ? getContext().getString(R.string.hl) : message);
            loadingText.setVisibility(View.VISIBLE);
        }
        if (errorText != null) {
            // Hiding the error line here makes any pending five-second check from showErrorMessage
            // skip its dismiss.
            errorText.setVisibility(View.GONE);
        }
    }
}

// The plain auth page that the one-key login stand-ins (ShanYan, Tencent, Aliyun) show; not any vendor's code.
package standin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * One page at a time: a Dialog with the given views, an agreement checkbox when there is agreement
 * text, and a login button that, once the box is ticked, runs onLogin. Cancelling the page (back
 * key) runs onCancel.
 */
public final class AuthPage {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Dialog page;

    /**
     * Shows the page on activity and returns its agreement checkbox, or null without agreement
     * text. An unticked box makes the login button toast uncheckedTip, if there is one.
     */
    public CheckBox open(final Activity activity, List<View> views, String agreement, final String uncheckedTip,
                         String loginText, final boolean closeOnLogin, final Runnable onLogin, final Runnable onCancel) {
        close();
        final Dialog dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        for (View view : views) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            root.addView(view);
        }

        final CheckBox agree = TextUtils.isEmpty(agreement) ? null : new CheckBox(activity);
        if (agree != null) {
            agree.setText(agreement);
            root.addView(agree);
        }

        Button login = new Button(activity);
        login.setText(TextUtils.isEmpty(loginText) ? "一键登录" : loginText);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agree != null && !agree.isChecked()) {
                    if (!TextUtils.isEmpty(uncheckedTip)) {
                        Toast.makeText(activity, uncheckedTip, Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                if (closeOnLogin) {
                    close();
                }
                onLogin.run();
            }
        });
        root.addView(login);

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (page == dialog) {
                    page = null;
                }
                onCancel.run();
            }
        });
        dialog.setContentView(root);
        page = dialog;
        dialog.show();
        return agree;
    }

    public void close() {
        Dialog showing = page;
        page = null;
        if (showing != null && showing.isShowing()) {
            showing.dismiss();
        }
    }

    /** The first context that is or wraps an Activity that is not finishing; null if none is. */
    public static Activity activityOf(Context... contexts) {
        for (Context context : contexts) {
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (!activity.isFinishing()) {
                        return activity;
                    }
                    break;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
        }
        return null;
    }

    /** Runs task now on the main thread, or posts it there from any other. */
    public static void onMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    /** {"key":value} as text. */
    public static String json(String key, Object value) {
        try {
            return new JSONObject().put(key, value).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Builds the app's dialogs: one method builds the generic waiting dialog directly, and the rest
 * pass their arguments to each custom dialog's Builder and return the result of create() without
 * showing it. Callers are responsible for showing and dismissing what they get back.
 */
package com.jy.makef.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.jy.makef.R;
import com.jy.makef.bean.CommBean;
import com.jy.makef.bean.User;
import com.jy.makef.view.dialog.CommTipsDialog;
import com.jy.makef.view.dialog.CommTipsDialog2;
import com.jy.makef.view.dialog.MatchDialog;
import com.jy.makef.view.dialog.MatchDialog2;
import com.jy.makef.view.dialog.MoreSelectDiaolog;
import com.jy.makef.view.dialog.OpennAccountDialog;
import com.jy.makef.view.dialog.RefusedDialog;
import com.jy.makef.view.dialog.VipDialog;

import java.util.List;

public class DialogUtils {

    /**
     * cancel goes to setCancelable, and light chooses between the light and the regular dialog
     * style.
     */
    public static Dialog getWaitDialogLight(Context context, boolean cancel, boolean light) {
        Dialog dialog = new Dialog(context, light ? R.style.DialogStyleLight : R.style.DialogStyle);
        dialog.setCancelable(cancel);
        dialog.setContentView(R.layout.dialog_wait);
        // The key listener consumes the back key and dismisses the dialog itself, so back closes
        // it even when cancel is false; other keys fall through to default handling.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        // Writes 60% of the screen width into the window's layout params, truncated to an int,
        // e.g. a 1080 px screen gives 648.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (DensityUtil.getScreenWidth(context) * 0.6);
        return dialog;
    }


    /**
     * The remaining factories differ only in which Builder setters they call; each value or
     * listener is forwarded as given.
     */
    public static OpennAccountDialog getAccountOpenDialog(Context context, OpennAccountDialog.OnItemClickListener listener) {
        return new OpennAccountDialog.Builder(context).setListener(listener).create();
    }

    public static RefusedDialog getRefusedDialog(Context context, String reason, RefusedDialog.OnBtnClickLister listener) {
        return new RefusedDialog.Builder(context).setReason(reason).setListener(listener).create();
    }

    public static MatchDialog getMatchDialog(Context context, User user) {
        return new MatchDialog.Builder(context).setUser(user).create();
    }

    public static MatchDialog2 getMatchDialog2(Context context, User user) {
        return new MatchDialog2.Builder(context).setUser(user).create();
    }

    public static VipDialog getVipDialog(Context context) {
        return new VipDialog.Builder(context).create();
    }

    public static CommTipsDialog getCommTipsDialog(Context context, String content, DialogInterface.OnClickListener listener) {
        return new CommTipsDialog.Builder(context).setContent(content).setListener(listener).create();
    }

    public static CommTipsDialog2 getCommTipsDialog2(Context context, String content, DialogInterface.OnClickListener listener) {
        return new CommTipsDialog2.Builder(context).setContent(content).setListener(listener).create();
    }

    public static MoreSelectDiaolog getMoreSelectDialog(Context context, String title, List<CommBean> content, MoreSelectDiaolog.OnItemClickListener listener) {
        return new MoreSelectDiaolog.Builder(context).setTitle(title).setContent(content).setListener(listener).create();
    }

}

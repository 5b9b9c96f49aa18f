/*
 * Base popup that builds its content and size from subclass hooks and can dim the host activity
 * while it is showing. The constructor calls getLayout, getHeight and getWeight once and registers
 * the popup as its own dismiss listener. When isOpenShade is set, every show method lowers the
 * activity window alpha to 0.4, and onDismiss puts it back to 1.0. The protected helpers find and
 * fill views inside the layout that getLayout returned.
 */
package com.jy.makef.base.popupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.lang.reflect.Field;

public abstract class BasePopWindow extends PopupWindow implements PopupWindow.OnDismissListener {
    /**
     * Root view returned by getLayout; findView and all the text and image helpers search inside
     * it.
     */
    public View view;
    public Context mContext;
    /**
     * 是否开启透明背景
     */
    protected boolean isOpenShade;

    @SuppressLint("WrongConstant")
    public BasePopWindow(Context context) {
        super(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // On API 21 and later, sets PopupWindow's private mLayoutInScreen flag through
                // reflection so the popup is laid out against the whole screen. If the field is
                // missing or not accessible, the error is only printed and construction continues.
                Field field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                field.setAccessible(true);
                field.set(this, true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // mContext is assigned before getLayout runs, so a subclass may inflate with it. This is
        // still the base constructor, though, so the subclass's own fields are not assigned yet
        // and the hooks must not rely on them.
        this.mContext = context;
        this.view = getLayout();
        this.setHeight(getHeight());
        // With clipping disabled, the popup may extend past the screen edges instead of being
        // pushed inside them.
        this.setClippingEnabled(false);
        // getWeight supplies the popup width.
        this.setWidth(getWeight());
        this.setContentView(view);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // The transparent background is set together with outside-touchable so that a touch
        // outside the popup dismisses it.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // This listener is what undoes the dimming in onDismiss. A later setOnDismissListener call
        // would replace it, and the activity would stay dimmed.
        this.setOnDismissListener(this);
    }

    /**
     * 设置窗口背景透明度
     */
    protected void setWindowBackgroundAlpha(float alpha) {
        // Changes the alpha of the host activity's entire window. When the context is not an
        // Activity, nothing happens.
        if (mContext == null) {
            return;
        }
        if (mContext instanceof Activity) {
            Window window = ((Activity) mContext).getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.alpha = alpha;
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setAttributes(layoutParams);
        }
    }

    /**
     * Here the shade is applied before the popup appears. The showAsDropDown variants apply it
     * after the popup is shown.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (isOpenShade) {
            setWindowBackgroundAlpha(0.4f);
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        // On API 24 only, the height is stretched to the space between the anchor's visible bottom
        // and the screen bottom. For example, a 1920 px screen with the anchor bottom at 300 gives
        // a height of 1620. That height stays set for later shows.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        if (isOpenShade) {
            setWindowBackgroundAlpha(0.4f);
        }
    }

    /**
     * Shows the popup at x 0, dx pixels above the view's top edge on screen. For example, a view
     * at y 800 with dx 200 puts the popup top at 600.
     */
    public void showUp(View view, int dx) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        showAtLocation(view, Gravity.NO_GRAVITY, 0, location[1] - dx);
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
        if (isOpenShade) {
            setWindowBackgroundAlpha(0.4f);
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor, xoff, yoff);
        if (isOpenShade) {
            setWindowBackgroundAlpha(0.4f);
        }
    }

    /**
     * Runs on every dismissal, including outside touches, so the dimming is always undone when
     * isOpenShade is set.
     */
    @Override
    public void onDismiss() {
        if (isOpenShade) {
            setWindowBackgroundAlpha(1.0f);
        }
    }

    /**
     * Uses toggleSoftInput, so the outcome depends on whether the keyboard is showing at the time
     * of the call.
     */
    public void hideKeyboard() {
        ((InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * T is inferred from the caller's assignment. A mismatched type throws ClassCastException
     * there.
     */
    protected <T extends View> T findView(int id) {
        return view.findViewById(id);
    }

    protected <T extends TextView> T setText(int id, String txt) {
        T t = findView(id);
        t.setText(txt);
        return t;
    }

    protected <T extends TextView> T setText(int id, int txt) {
        T t = findView(id);
        // txt is a string resource id, not text.
        t.setText(mContext.getResources().getString(txt));
        return t;
    }

    protected <T extends TextView> T setTextColor(int id, int color) {
        T t = findView(id);
        // color is a color resource id, not an ARGB value.
        t.setTextColor(mContext.getResources().getColor(color));
        return t;
    }

    protected <T extends TextView> T setTextSize(int id, int size) {
        T t = findView(id);
        // size is taken as sp.
        t.setTextSize(size);
        return t;
    }

    protected <T extends ImageView> T setImageRes(int id, int res) {
        T t = findView(id);
        t.setImageResource(res);
        return t;
    }

    /**
     * 拿到view
     *
     * @return
     */
    public abstract View getLayout();

    /**
     * Overrides PopupWindow.getHeight, so anyone asking the popup for its height gets the subclass
     * value, not the height set by setHeight, for example by the API 24 adjustment.
     */
    @Override
    public abstract int getHeight();

    /**
     * Supplies the width that the constructor passes to setWidth.
     */
    public abstract int getWeight();
}

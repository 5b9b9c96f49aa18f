/*
 * Shared base for the app's screens. On creation it makes the status bar transparent, fixes the
 * orientation and registers the instance with the default EventBus until onDestroy. It also offers
 * helpers that fill views by id, build simple item rows, start other screens with keyed extras and
 * hide the soft keyboard when a touch lands outside the focused EditText. Navigation across the
 * whole app goes through events: goMain and goLogin post an EventBean, every registered instance
 * receives it on the main thread and finishes, and the static sLaunchedFor lets at most one of
 * them start the target screen.
 */
package com.jy.makef.base;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.flexbox.FlexboxLayout;
import com.jy.makef.MainActivity;
import com.jy.makef.R;
import com.jy.makef.bean.CommBean;
import com.jy.makef.bean.EventBean;
import com.jy.makef.bean.EventCode;
import com.jy.makef.professionalwork.login.view.LoginActivity;
import com.jy.makef.utils.Session;
import com.jy.makef.utils.XToast;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends RxAppCompatActivity implements View.OnClickListener {
    public static final int REQUEST_CODE=10086;
    public static final int PERMISSION_PHONE_CHOOSE=8668;
    protected static final int PERMISSION_CODE=123;
    private boolean isSetStatusBar=true;
    /**
     * Read only in onCreate: true requests portrait and false landscape. A subclass must therefore
     * set it before super.onCreate runs, for example in a field initializer.
     */
    public boolean isAllowScreenRoate=true;
    private int PermissionCount=0;
    // The goMain/goLogin event that already opened its screen: every registered screen finishes,
    // but only the first open one to handle the event starts the next screen.
    private static EventBean sLaunchedFor;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The status bar and orientation are applied before any subclass sets its content view,
        // because subclasses run their own code after calling super.
        super.onCreate(savedInstanceState);
        if(isSetStatusBar){
            setStatesBarFull();
        }
        if (!isAllowScreenRoate) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Registration pairs with the unregister in onDestroy. EventBus accepts this class because
        // onEventMainThread is a @Subscribe method.
        EventBus.getDefault().register(this);
    }

    private void setStatesBarFull() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//>=5.0:调用修改状态栏方法
            View decorView = getWindow().getDecorView();
            // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets content draw under the status bar.
            // LIGHT_STATUS_BAR switches its icons to a dark tint, which only has an effect from
            // API 23.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    private boolean fastClick() {
        long lastClickTime=0;
        long curticktime=System.currentTimeMillis();
        if(curticktime-lastClickTime<=1000)
            return false;
        else {
            lastClickTime=System.currentTimeMillis();
            return true;
        }
    }





    @Override
    public void onClick(View view) {

    }
    protected void createItem(LinearLayout container, List<CommBean> lists) {
        // Clearing first means a repeated call replaces the rows instead of appending to them. A
        // null or empty list leaves the container empty.
        container.removeAllViews();

        if(lists==null||lists.size()==0)return;
        for (int i = 0; i < lists.size(); i++) {
            // The row is inflated against the container with attachToRoot false, so its layout
            // params come from the container and it is added explicitly below.
            final View itemView = LayoutInflater.from(this).inflate(R.layout.item_comm,container, false);
            TextView view = itemView.findViewById(R.id.tv);
            view.setText(lists.get(i).Name);

            container.addView(itemView);
        }
    }

    private void hideKeyboard(IBinder token) {
        // A focused view that is not attached to a window has no token, so nothing is hidden.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent ev) {
        // Only a focused EditText can cause the keyboard to close. Any other focused view, or no
        // focus at all, returns false.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // The bounds are exclusive. For an EditText at window position (100, 200) with size
            // 300x50, a tap at (50, 220) lies left of 100 and returns true, so the keyboard hides.
            // A tap at (150, 220) is inside and returns false.
            return !(ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The check runs only on ACTION_DOWN, so moves and lifts within the same gesture do not
        // repeat it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        // The event is always passed on, so hiding the keyboard never consumes the touch that
        // caused it.
        return super.dispatchTouchEvent(ev);
    }

    protected void showToast(String msg) {
        XToast.showShort(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //跳登录界面
    public void goLogin() {
        // The stored user is cleared before posting. Every registered BaseActivity handles code
        // -3 and finishes; the first open one to handle it starts LoginActivity.
        Session.getInstance().clearJsonUser(this);
        EventBean<String> event=new EventBean<>();
        event.code=EventCode.LOGIN;
        EventBus.getDefault().post(event);
    }
    /**
     * Runs on the main thread in every registered instance, so finish and startActivity are called
     * on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {
        if(event.code==EventCode.EXIT){
            // launchOnce has to run before finish, because it skips starting the screen once
            // isFinishing is true.
            launchOnce(event, MainActivity.class);
            finish();
        }else if(event.code==EventCode.LOGIN){
            launchOnce(event, LoginActivity.class);
            finish();
            // Every receiving screen clears the stored user, including when a LOGIN event is
            // posted by code other than goLogin.
            Session.getInstance().clearJsonUser(this);
        }else if(event.code==EventCode.JPUSH){
            String tip=(String) event.data;
        }else if(event.code==EventCode.PSW_UPDATA){
        }
    }

    /** Starts the screen unless this one is already finishing or another one started it for the event. */
    private void launchOnce(EventBean event, Class<?> screen) {
        // The check compares references. goMain and goLogin create a new EventBean for each post,
        // so each post starts its screen once, in the first non-finishing instance to handle it. A
        // later post starts the screen again. If every receiver is already finishing, no screen is
        // started.
        if(!isFinishing()&&sLaunchedFor!=event){
            sLaunchedFor=event;
            launchWay(screen);
        }
    }


    protected void setFlexChild(FlexboxLayout container, List<CommBean> flist) {
        // The container is rebuilt from the list on every call, and each row's click handler calls
        // this method again.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        if(flist==null||flist.size()==0)return;
        for (final CommBean n : flist) {
            final View itemView = LayoutInflater.from(this).inflate(R.layout.item_flex_comm, container, false);
            // The selected state of each row comes only from the bean, so the list is the single
            // source of truth for the chips.
            itemView.setSelected(n.selected);
            TextView view = itemView.findViewById(R.id.tv);
            view.setText(n.Name);
            // The TextView's id is replaced by the bean's Id, so a later lookup of R.id.tv inside
            // the row will not find it.
            view.setId(n.Id);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: with three beans, tapping the second flips its selected flag. The
                    // call below then removes all three rows and inflates three new ones, with the
                    // second shown in its flipped state.
                    n.selected = !n.selected;
                    setFlexChild(container, flist);
                }
            });
            container.addView(itemView);
        }

    }

    public <T extends View> T findView(int id) {
        // The result is unchecked. A wrong target type fails with ClassCastException where the
        // caller assigns the result.
        return findViewById(id);
    }

    /****************************短文本设置**********************************************/
    protected <T extends TextView> T setText(int id, String text) {
        // A null or empty text shows the placeholder "暂无", unlike setEmptyText, which shows
        // nothing.
        TextView view = findView(id);
        if(TextUtils.isEmpty(text)){
            text="暂无";
            view.setText(text);
        }else {
            view.setText(text);
        }

        return (T) view;
    }
    protected <T extends TextView> T setEmptyText(int id, String text) {
        TextView view = findView(id);
        // TextUtils.isEmpty treats null and "" alike, so both clear the view.
        if(TextUtils.isEmpty(text)){
            view.setText("");
        }else {
            view.setText(text);
        }

        return (T) view;
    }


    protected String getEditText(int id) {
        EditText editText = findView(id);
        // The text is trimmed before it is returned, so "  ab " becomes "ab" and input made only
        // of spaces becomes "".
        return editText.getText().toString().trim();
    }

    protected <T extends TextView> T setText(int id, int str_id) {
        TextView view = findView(id);
        view.setText(getString(str_id));
        return (T) view;
    }

    protected <T extends TextView> T setTextColor(int id, int color_id) {
        TextView view = findView(id);
        view.setTextColor(getResources().getColor(color_id));
        return (T) view;
    }

    protected <T extends TextView> T setTextSize(int id, int dim_id) {
        TextView view = findView(id);
        // getDimension already returns pixels, so the PX unit keeps the size from being scaled a
        // second time.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(dim_id));
        return (T) view;
    }

    protected <T extends ImageView> T setImageRes(int id, String urlpath, boolean flag) {
        ImageView gloab_pic = findView(id);
       return (T) gloab_pic;
    }

    protected <T extends ImageView> T setImageRes(int id, int pic_id) {
        ImageView gloab_pic = findView(id);
        gloab_pic.setImageResource(pic_id);
        return (T) gloab_pic;
    }

    /**
     * The click goes to this activity's onClick, which is empty here. A subclass has to override
     * onClick to react to it.
     */
    protected <T extends View> T registClick(int id) {
        View view = findView(id);
        view.setOnClickListener(this);
        return (T) view;
    }

    public void setVisibility(int id, int visibility) {
        findView(id).setVisibility(visibility);
    }

    /****************************跳转************************************************/
    protected void launchWay(Class<?> c) {
        // The launchWay overloads put their arguments under fixed extra keys ("key_data",
        // "key_type", "key_id", "key_data2", "key_boolean"). The started screen must read them
        // under those same keys.
        Intent intent = new Intent(this, c);
        startActivity(intent);
    }

    protected void launchWay(Class<?> c, String data) {
        Intent intent = new Intent(this, c);
        intent.putExtra("key_data", data);
        startActivity(intent);
    }

    protected <T extends Serializable> void launchWay(Class<?> c, T t, int type){
        Intent intent = new Intent(this, c);
        intent.putExtra("key_data", t);
        intent.putExtra("key_type", type);
        startActivity(intent);
    }
    /**
     * Note the order: the second argument is stored under "key_id" and the third under "key_data".
     */
    protected void launchWay(Class<?> c, String id,String data) {
        Intent intent = new Intent(this, c);
        intent.putExtra("key_data", data);
        intent.putExtra("key_id", id);
        startActivity(intent);
    }
    protected void launchWay2(Class<?> c, String data,String data2,String id) {
        Intent intent = new Intent(this, c);
        intent.putExtra("key_data", data);
        intent.putExtra("key_data2", data2);
        intent.putExtra("key_id", id);
        startActivity(intent);
    }

    protected <T extends Serializable> void launchWay(Class<?> c, T t){
        Intent intent = new Intent(this, c);
        intent.putExtra("key_data", t);
        startActivity(intent);
    }

    protected <T extends Serializable> void launchWayForResult(Class<?> c, T t, int requestCode){
        Intent intent = new Intent(this, c);
        intent.putExtra("key_data", t);
        // The result returns to this activity's onActivityResult with the given requestCode.
        startActivityForResult(intent, requestCode);
    }

    protected void launchWay(Class<?> c, int type) {
        Intent intent = new Intent(this, c);
        intent.putExtra("key_type", type);
        startActivity(intent);
    }

    protected void launchWay(Class<?> c, boolean flag) {
        Intent intent = new Intent(this, c);
        intent.putExtra("key_boolean", flag);
        startActivity(intent);
    }

    protected void launchWayForResult(Class<?> c, int requestCode) {
        Intent intent = new Intent(this, c);
        startActivityForResult(intent, requestCode);
    }


    public interface VersionLowerListnter {
        void versionLowerListenter();
    }

    public boolean copy(String content) {
        try {
            // Any exception while reaching the clipboard is turned into a false return value.
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", content);
            clipboard.setPrimaryClip(clip);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * ACTION_CALL places the call directly, and the lint check is suppressed here. The CALL_PHONE
     * permission must therefore already be granted, or startActivity throws a SecurityException.
     */
    @SuppressLint("MissingPermission")
    public void callPhone(String tel) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + tel));
        startActivity(intent);
    }

    public void setTitleShow(boolean hidden,float la){}

    public void requestSuccess(int type){}
    public void requestFail(int type){}

    /**
     * Every registered BaseActivity handles code -1 by finishing; the first open one starts MainActivity.
     */
    public void goMain(){
        EventBean<String> event=new EventBean<>();
        event.code=EventCode.EXIT;
        EventBus.getDefault().post(event);
    }
}

/*
 * A floating widget added as its own WindowManager window: a draggable icon that expands a
 * background strip and three buttons (logout, upgrade, server) whose clicks go to a Callback.
 * Touches on the icon drive everything. Press cancels a pending fade, move drags the window, and
 * release either toggles the menu (a tap) or starts a YLTimerUtil countdown whose timeFinish
 * half-hides and dims the icon. After a drag the window snaps to the nearer screen edge and saves
 * its y under "float_y", which createView reads when the next instance is built.
 */
package com.garrovio.freesdk.myview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garrovio.freesdk.port.FreePlatform;
import com.garrovio.freesdk.service.YLFloatService;
import com.garrovio.freesdk.util.YLCPResourceUtil;
import com.garrovio.freesdk.util.YLDensityUtil;
import com.garrovio.freesdk.util.YLLog;
import com.garrovio.freesdk.util.YLSPUtil;
import com.garrovio.freesdk.util.YLTimerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YLWindowView extends RelativeLayout implements View.OnClickListener, YLTimerUtil.TimerCallback {


    private static final String IV_LOGOUT = "ivLogout";
    private static final String IV_UPGRADE = "ivUpgrade";
    private static final String IV_SERVER = "ivServer";

    /**
     * Set in createView from the application context.
     */
    public WindowManager wm = null;
    WindowManager.LayoutParams wmParams = null;
    private ImageView ivLogout;
    private ImageView ivUpgrade;
    private ImageView ivServer;
    private Map<String, String> params;
    private ImageView ivIcon;
    private View backView;

    /**
     * The latest fade started by hideFloat, kept so that floatToNormal can cancel it.
     */
    private AnimatorSet floatAnimator;

    /**
     * Wait passed to YLTimerUtil.startTime after a drag before the icon fades.
     */
    private int delaytime = 3000;
    /**
     * True while the menu is expanded; showMore flips it.
     */
    private boolean isShow;
    /**
     * The three buttons, in the order showMore lays out their positions.
     */
    private List<View> views;

    /**
     * Latest raw screen touch coordinates, also read by showMore and updateViewPosition.
     */
    private float x;
    private float y;
    /**
     * Touch offset inside the icon at press, subtracted so the window does not jump under the
     * finger; reset to 0 on release.
     */
    private float mTouchStartX;
    private float mTouchStartY;
    private int screenWidth;
    private ViewWrapper wrapper;
    /**
     * Raw press position, compared with the release point to tell a tap from a drag.
     */
    private float StartX;
    private float StartY;
    private Context context;
    private Callback callback;
    /**
     * False from the start of menu expansion until collapse, which freezes dragging and edge
     * snapping.
     */
    private boolean canMove = true;

    /**
     * Constructing the view also adds it to the window manager through init and createView, so a
     * new instance is shown at once.
     */
    public YLWindowView(Context context, Callback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        this.params = new HashMap<>();
        views = new ArrayList<>();
        screenWidth = YLDensityUtil.getScreenWidth(context);
        init();
    }

    private void init() {
        // Children are added back to front: backView first so it is drawn beneath, the buttons
        // next, and ivIcon last so it sits on top.
        backView = LayoutInflater.from(context).inflate(YLCPResourceUtil.getLayoutId(context, "yl_layout_window_bg"), null, false);
        // Width starts at 0, so the strip stays invisible until showMore animates it through
        // ViewWrapper.
        LayoutParams backViewParmas = new LayoutParams(YLDensityUtil.dip2px(context, 0), YLDensityUtil.dip2px(context, 70));
        this.addView(backView, backViewParmas);
        backView.setVisibility(GONE);
        wrapper = new ViewWrapper(backView);
        ivServer = new ImageView(context);
        ivServer.setImageResource(YLCPResourceUtil.getDrawableId(context, "yl1_server"));
        LayoutParams serverParams = new LayoutParams(YLDensityUtil.dip2px(context, 50), YLDensityUtil.dip2px(context, 50));
        serverParams.addRule(CENTER_VERTICAL);
        this.addView(ivServer, serverParams);
        ivServer.setVisibility(INVISIBLE);

        ivLogout = new ImageView(context);
        ivLogout.setImageResource(YLCPResourceUtil.getDrawableId(context, "yl1_exchangeun"));
        LayoutParams logoutParams = new LayoutParams(YLDensityUtil.dip2px(context, 50), YLDensityUtil.dip2px(context, 50));
        logoutParams.addRule(CENTER_VERTICAL);
        this.addView(ivLogout, logoutParams);
        ivLogout.setVisibility(GONE);

        ivUpgrade = new ImageView(context);
        ivUpgrade.setImageResource(YLCPResourceUtil.getDrawableId(context, "yl1_shengji"));
        LayoutParams upParams = new LayoutParams(YLDensityUtil.dip2px(context, 50), YLDensityUtil.dip2px(context, 50));
        upParams.addRule(CENTER_VERTICAL);
        this.addView(ivUpgrade, upParams);
        ivUpgrade.setVisibility(GONE);

        ivIcon = new ImageView(context);
        ivIcon.setImageResource(YLCPResourceUtil.getDrawableId(context, "yl1_loading_03"));
        LayoutParams iconParas = new LayoutParams(YLDensityUtil.dip2px(context, 50), YLDensityUtil.dip2px(context, 50));
        iconParas.addRule(CENTER_VERTICAL);
        this.addView(ivIcon, iconParas);

        ivLogout.setOnClickListener(this);
        ivLogout.setTag(IV_LOGOUT);
        ivUpgrade.setOnClickListener(this);
        ivUpgrade.setTag(IV_UPGRADE);
        ivServer.setOnClickListener(this);
        ivServer.setTag(IV_SERVER);

        // This order drives showMore: on the left the buttons land at 70, 140 and 210 dp in this
        // order, and on the right the order reverses.
        views.add(ivLogout);
        views.add(ivUpgrade);
        views.add(ivServer);
        // Runs last because it hands the fully built layout to WindowManager.
        createView();
    }

    @Override
    public void onClick(View v) {
        // The tag set in init picks the action. ivIcon has no click listener; its taps arrive
        // through the touch listener instead.
        String tag = v.getTag().toString();
        switch (tag) {
            case IV_LOGOUT:
                callback.logout();
                break;
            case IV_UPGRADE:
                callback.upgrade();
                break;
            case IV_SERVER:
                callback.server();
                YLLog.i(getClass(), "server");
                break;
        }
    }

    /**
     * 创建用于显示窗口的View
     */
    private void createView() {
        // x always starts at 0, so a new window opens at the left edge. Only y is restored, and a
        // missing value is read as "0".
        x = 0;
        String y1 = YLSPUtil.getSPString(context, "float_y");
        if (y1.equals("")) {
            y1 = "0";
        }
        y = Float.parseFloat(y1);

        //赋值WindowManager&LayoutParam.
        wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wmParams = new WindowManager.LayoutParams();
        //设置window type
        wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        wmParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;//不能获得按键输入焦点
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;  //调整悬浮窗口至左上角
        //以屏幕左上角为原点，设置x、y初始值
        wmParams.x = (int) x;
        wmParams.y = (int) y;
        //设置悬浮窗口长宽数据
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.format = PixelFormat.RGBA_8888;
        wm.addView(this, wmParams);

        // 设置图标的触摸监听以更新位置
        ivIcon.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, final MotionEvent event) {
                x = event.getRawX();
                y = event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        floatToNormal();
                        StartX = x;
                        StartY = y;
                        // event.getX is relative to the icon; it is kept as the offset only when
                        // it is within half the screen width, otherwise 0 is used.
                        if (event.getX() <= screenWidth / 2) {
                            mTouchStartX = event.getX();
                        } else {
                            mTouchStartX = 0;
                        }
                        mTouchStartY = event.getY();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (canMove) {
                            YLLog.i(YLFloatService.class, "move:" + x + "|" + mTouchStartX);
                            wmParams.x = (int) (x - mTouchStartX);
                            // The y offset also removes the status bar height and 10 dp, e.g. raw
                            // y 500, touch offset 20, a 60 px status bar and 10 dp = 30 px give
                            // wmParams.y 390.
                            wmParams.y = (int) (y - mTouchStartY - YLDensityUtil.getStatusbarHeight(context) - YLDensityUtil.dip2px(context, 10));
                            wm.updateViewLayout(YLWindowView.this, wmParams);
                        }

                        break;

                    case MotionEvent.ACTION_UP:
                        // Runs on every release: it toggles the menu only for a tap and otherwise
                        // starts the fade timer.
                        showMore();
                        YLLog.i(YLWindowView.class, "canMove:" + canMove);
                        // While the menu is open canMove is false, so there is no snap and no
                        // save.
                        if (canMove) {
                            updateViewPosition();
                        }
                        mTouchStartX = mTouchStartY = 0;
                        break;
                }
                return true;
            }
        });

    }

    /**
     * A release within 10 px of the press on both axes counts as a tap and toggles the menu; any
     * larger movement restarts the fade timer.
     */
    private void showMore() {

        if (Math.abs(x - StartX) < 10 && Math.abs(y - StartY) < 10) {
            if (!isShow) {
                final int size = views.size();
                wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                wm.updateViewLayout(YLWindowView.this, wmParams);
                // Animates the strip width through ViewWrapper from 0 to room for the icon plus
                // every button over 100 ms, e.g. 3 buttons give 4 × 70 dp.
                ObjectAnimator animator = ObjectAnimator.ofInt(wrapper, "width", 0, (size + 1) * YLDensityUtil.dip2px(context, 70));
                animator.setDuration(100);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        backView.setVisibility(View.VISIBLE);
                        canMove = false;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        // A window snapped right by updateViewPosition has x = screenWidth, so
                        // buttons are placed leftwards from i = size: with 3 buttons at 200, 130
                        // and 60 dp (i × 70 − 10).
                        if (wmParams.x > screenWidth / 2) {
                            int i = size;
                            for (View view1 : views) {
                                view1.setVisibility(View.VISIBLE);

                                view1.setX(i * YLDensityUtil.dip2px(context, 70) - YLDensityUtil.dip2px(context, 10));


                                i--;
                            }
                        } else {
                            // Left side: buttons at 70, 140 and 210 dp, to the right of the 50 dp
                            // icon.
                            int i = 1;
                            for (View view1 : views) {
                                view1.setVisibility(View.VISIBLE);
                                view1.setX(i * YLDensityUtil.dip2px(context, 70));
                                i++;
                            }
                        }
                        isShow = true;
                    }
                });
                animator.start();
            } else {

                // Collapsing puts each button back at the icon's x, empties the strip and shrinks
                // the window to the icon's 50 dp width before dragging is allowed again.
                for (View view : views) {
                    view.setX(ivIcon.getX());
                    view.setVisibility(GONE);
                }
                ViewGroup.LayoutParams layoutParams = backView.getLayoutParams();
                layoutParams.width = 0;
                backView.requestLayout();
                wmParams.width = YLDensityUtil.dip2px(context, 50);
                wm.updateViewLayout(YLWindowView.this, wmParams);
                isShow = false;
                canMove = true;
            }
        } else {
            YLTimerUtil.startTime(delaytime, this);

        }
    }


    /**
     * Gives ObjectAnimator a "width" property on backView, found through setWidth/getWidth. Writes
     * go to the layout-params width and request a layout, since View has no public setWidth.
     */
    private class ViewWrapper {
        private View view;

        public ViewWrapper(View view) {
            this.view = view;
        }

        public void setWidth(int width) {
            YLLog.i(getClass(), "setWidth" + width);
            view.getLayoutParams().width = width;
            view.requestLayout();
        }

        public int getWidth() {
            return view.getLayoutParams().width;
        }

    }

    /**
     * When YLTimerUtil.interrupt() returns true, this cancels any running fade and snaps the icon
     * back to full opacity and zero translation with a zero-length animation. Otherwise the icon
     * is left as it is.
     */
    private void floatToNormal() {
        if (YLTimerUtil.interrupt()) {
            if (floatAnimator != null) {
                floatAnimator.cancel();
            }
            ObjectAnimator translate1 = ObjectAnimator.ofFloat(ivIcon, "translationX", -ivIcon.getWidth() / 2, 0);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(ivIcon, "alpha", 0.5f, 1f);
            AnimatorSet animatorSe = new AnimatorSet();
            animatorSe.playTogether(translate1, alpha);
            animatorSe.setDuration(0);
            animatorSe.start();
        }
    }

    /**
     * Slides ivIcon left by half its width and dims it to 0.5 alpha over 500 ms. The set is stored
     * in floatAnimator so that the next press can cancel it.
     */
    private void hideFloat() {
        ObjectAnimator translate1 = ObjectAnimator.ofFloat(ivIcon, "translationX", 0, -ivIcon.getWidth() / 2);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(ivIcon, "alpha", 1f, 0.5f);
        floatAnimator = new AnimatorSet();
        floatAnimator.playTogether(translate1, alpha);
        floatAnimator.setDuration(500);
        floatAnimator.start();
    }

    /**
     * 更新位置
     */
    private void updateViewPosition() {
        // This local x shadows the field. It is the window's left edge after removing the touch
        // offset, compared with half the screen to pick a side.
        int x = (int) (this.x - mTouchStartX);
        if (x < screenWidth / 2) {
            // Left side: window x is 0, and the icon and strip drop any right anchor left from an
            // earlier snap.
            wmParams.x = 0;
            ((RelativeLayout.LayoutParams) ivIcon.getLayoutParams()).removeRule(ALIGN_PARENT_RIGHT);
            ((RelativeLayout.LayoutParams) backView.getLayoutParams()).removeRule(ALIGN_PARENT_RIGHT);
        } else {
            // Right side: window x becomes the screen width, with the icon and strip aligned to
            // the parent's right.
            wmParams.x = screenWidth;
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) ivIcon.getLayoutParams();
            params1.addRule(ALIGN_PARENT_RIGHT);
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) backView.getLayoutParams();
            params2.addRule(ALIGN_PARENT_RIGHT);
        }

        // Uses the same y formula as ACTION_MOVE and saves it as text so that createView can
        // restore it.
        YLSPUtil.putSPString(context, "float_y", Float.toString(y - mTouchStartY - YLDensityUtil.getStatusbarHeight(context) - YLDensityUtil.dip2px(context, 10)));
        wmParams.y = (int) (y - mTouchStartY - YLDensityUtil.getStatusbarHeight(context) - YLDensityUtil.dip2px(context, 10));
        wm.updateViewLayout(YLWindowView.this, wmParams);
    }

    @Override
    public void timeFinish() {
        // Timer completion is posted to the UI thread of FreePlatform.sActivity, so the animation
        // runs on the thread that owns these views.
        FreePlatform.sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideFloat();
            }
        });
    }


    /**
     * Receives the three menu button actions from onClick.
     */
    public interface Callback {
        void logout();

        void upgrade();

        void server();
    }
}

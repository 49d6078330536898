/*
 * Sets up the window and the activity stack in onCreate from four overridable switches. It also
 * offers a lazily built, reused progress overlay, a status bar height lookup and keyboard hiding.
 * The loading method pairs are aliases that all reach showLoadingView and hideLoadingView, so
 * screens may override either layer.
 */
package com.prirenix.app000005.common.uibase;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.prirenix.app000005.common.ActivityStack;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

/**
 * The base of the app's screens: a loading overlay, the status bar height and the keyboard.
 */
public class BaseActivity extends AppCompatActivity {
    private View loadingView;
    private SwipeBackLayout swipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finishOthers spares this activity and closes every other live instance of exactly this
        // class.
        if (isSingle()) {
            // One screen of this kind at a time: an older one closes.
            ActivityStack.finishOthers(this);
        }
        // Only the false case is applied; the default true leaves the layout's own setting in
        // place.
        if (!isSwipeBackEnabled()) {
            setSwipeBackEnabled(false);
        }
        // Adds the layout flags to whatever visibility flags are already set, so the content
        // starts at the top of the screen.
        if (useImmersiveStatusBar()) {
            // The content goes under a transparent status bar; the screen keeps room for it itself.
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // Dark status bar icons need API 23, so older devices keep the default icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isStatusBarLight()) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /** Whether a new screen of this kind closes the one already open. */
    public boolean isSingle() {
        return false;
    }

    /** Whether the content is laid out under a transparent status bar. */
    protected boolean useImmersiveStatusBar() {
        return false;
    }

    /** Whether the screen may be closed by a swipe from its edge; a screen returning false turns it off. */
    public boolean isSwipeBackEnabled() {
        return true;
    }

    /** Whether the status bar shows dark icons, for a light title bar. */
    public boolean isStatusBarLight() {
        return true;
    }

    /** Shows a progress circle over the content until {@link #hideLoading()}. */
    public void showLoading() {
        showLoadingView();
    }

    public void hideLoading() {
        hideLoadingView();
    }

    /** The same progress circle, for screens whose own showLoading() calls this. */
    public void showLoadingDialog() {
        showLoadingView();
    }

    public void hideLoadingDialog() {
        hideLoadingView();
    }

    public void showLoadingView() {
        ViewGroup content = findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        // The circle is built once and reused, so repeated calls show the same one.
        if (loadingView == null) {
            ProgressBar bar = new ProgressBar(this);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            bar.setLayoutParams(lp);
            loadingView = bar;
        }
        // The circle is added only when detached, so repeated show calls never stack extra
        // circles.
        if (loadingView.getParent() == null) {
            content.addView(loadingView);
        }
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoadingView() {
        if (loadingView != null) {
            // The circle is hidden with GONE but stays attached, so the next show only has to make
            // it visible again.
            loadingView.setVisibility(View.GONE);
        }
    }

    public void dismissLoading() {
        // Goes through hideLoading, so a subclass override of that method also applies here.
        hideLoading();
    }

    /** The swipe-from-the-edge-to-close layout of this screen. */
    public SwipeBackLayout getSwipeBackLayout() {
        // Created on first use; when swipe back is turned off, the setSwipeBackEnabled call in
        // onCreate is what creates it.
        if (swipeBackLayout == null) {
            swipeBackLayout = new SwipeBackLayout(this);
        }
        return swipeBackLayout;
    }

    public void setSwipeBackEnabled(boolean enabled) {
        getSwipeBackLayout().setEnableGesture(enabled);
    }

    public int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looks up the platform's status_bar_height dimen by name and returns 0 when it is absent.
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    public int getStatusHeight() {
        return getStatusBarHeight();
    }

    public void hideKeyboard() {
        View focus = getCurrentFocus();
        // Does nothing when no view has focus, since the window token comes from the focused view.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}

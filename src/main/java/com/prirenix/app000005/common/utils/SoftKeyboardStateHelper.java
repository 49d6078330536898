/*
 * Registers itself on the root view's tree observer at construction and, after each layout,
 * compares the visible window frame with the root view's height. Listeners hear only changes of
 * state, not every layout.
 */
package com.prirenix.app000005.common.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells when the soft keyboard opens or closes, judged from how much of the root view the
 * window still shows: a loss of more than a quarter of its height is taken as the keyboard.
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {
    public interface KeyboardStateListener {
        void onKeyboardOpened(int keyboardHeightInPx);

        void onKeyboardClosed();
    }

    private final View rootView;
    private final List<KeyboardStateListener> listeners = new ArrayList<>();
    /**
     * Starts false, so a keyboard that is already open at the first layout is reported as opened.
     */
    private boolean keyboardOpen;

    public SoftKeyboardStateHelper(View rootView) {
        this.rootView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addKeyboardStateListener(KeyboardStateListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        // Everything the frame does not cover counts, bars included, e.g. a 2000px root with a
        // 1300px frame hides 700px, which is above 500, so 700 is reported as the keyboard height.
        int hidden = rootView.getRootView().getHeight() - visible.height();
        boolean open = hidden > rootView.getRootView().getHeight() / 4;
        if (open && !keyboardOpen) {
            keyboardOpen = true;
            for (KeyboardStateListener l : listeners) {
                l.onKeyboardOpened(hidden);
            }
        } else if (!open && keyboardOpen) {
            keyboardOpen = false;
            for (KeyboardStateListener l : listeners) {
                l.onKeyboardClosed();
            }
        }
    }
}

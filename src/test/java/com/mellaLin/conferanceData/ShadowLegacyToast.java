package com.mellaLin.conferanceData;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Toasts as a phone makes them for this app (targetSdkVersion 27): a text toast has a view, which
 * AppUtils.showToast gives a background. Robolectric's own shadow gives text toasts none.
 */
@Implements(Toast.class)
public class ShadowLegacyToast extends ShadowToast {

    @Implementation
    @Override
    protected View getView() {
        if (super.getView() == null) setView(new TextView(RuntimeEnvironment.getApplication()));
        return super.getView();
    }
}

/*
 * Callback that receives the clicked view and its list position.
 */
package com.mellaLin.conferanceData.utils;

import android.view.View;

public interface OnViewClickListener {
    void onItemClick(View v, int position);
}

/*
 * Tapping a guide page closes the host activity only when that fragment shows the prologue_v2
 * image; taps on any other page do nothing.
 */
package com.jalrizo.yupbao.ui;

import android.view.View;

import com.jalrizo.yupbao.R;

class GuideFinishClickListener implements View.OnClickListener {
  final GuideActivity.GuideFragment fragment;

    GuideFinishClickListener(GuideActivity.GuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if(fragment.imageResId == R.drawable.prologue_v2){
            fragment.getActivity().finish();
            }
          }
}

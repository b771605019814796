package com.valtavel;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;

import com.solsalio.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every id here must exist in source. A missing one throws with the quoted field name.
   */
  @Override public  void bind( final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bottomBar, "field 'bottomBar'");
    target.bottomBar = finder.castView(view, R.id.bottomBar, "field 'bottomBar'");
    // The view under R.id.btn_discover must be a CompoundButton, or the cast below throws.
    view = finder.findRequiredView(source, R.id.btn_discover, "field 'btn_mine' and method 'bottomBarBtnTxtPressed'");
    target.btn_mine = finder.castView(view, R.id.btn_discover, "field 'btn_mine'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          // All four buttons share bottomBarBtnTxtPressed. The button passed as p0 tells them
          // apart, and p1 is its new checked state.
          target.bottomBarBtnTxtPressed(p0, p1);
        }
      });
    // The same cast rule holds for the view under R.id.viewPager: it must be a CompoundButton.
    view = finder.findRequiredView(source, R.id.viewPager, "field 'btn_choice' and method 'bottomBarBtnTxtPressed'");
    target.btn_choice = finder.castView(view, R.id.viewPager, "field 'btn_choice'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.bottomBarBtnTxtPressed(p0, p1);
        }
      });
    // The view under R.id.viewGroup is cast to CompoundButton as well.
    view = finder.findRequiredView(source, R.id.viewGroup, "field 'btn_discover' and method 'bottomBarBtnTxtPressed'");
    target.btn_discover = finder.castView(view, R.id.viewGroup, "field 'btn_discover'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.bottomBarBtnTxtPressed(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_choice, "field 'btn_money' and method 'bottomBarBtnTxtPressed'");
    target.btn_money = finder.castView(view, R.id.btn_choice, "field 'btn_money'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.bottomBarBtnTxtPressed(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_fragment_container, "field 'rl_fragment_container'");
    target.rl_fragment_container = finder.castView(view, R.id.rl_fragment_container, "field 'rl_fragment_container'");
  }

  /**
   * Nulls all six fields. The check listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.bottomBar = null;
    target.btn_mine = null;
    target.btn_choice = null;
    target.btn_discover = null;
    target.btn_money = null;
    target.rl_fragment_container = null;
  }
}

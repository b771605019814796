/*
 * Fills MainActivity's view fields from its layout. bind finds each required view by id and stores
 * it in the matching field. For each of the four bottom-bar buttons it also installs a
 * checked-change listener that forwards to bottomBarBtnTxtPressed. All four therefore share one
 * handler, which tells them apart by the button's id. unbind only nulls the six fields.
 */
package com.solsalio;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bottomBar, "field 'bottomBar'");
    target.bottomBar = finder.castView(view, R.id.bottomBar, "field 'bottomBar'");
    view = finder.findRequiredView(source, R.id.btn_mine, "field 'btn_mine' and method 'bottomBarBtnTxtPressed'");
    target.btn_mine = finder.castView(view, R.id.btn_mine, "field 'btn_mine'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.bottomBarBtnTxtPressed(p0, p1);
      }
    });
    // Same pattern as above. Each button gets its own listener instance, but all of them call the
    // same target method.
    view = finder.findRequiredView(source, R.id.btn_choice, "field 'btn_choice' and method 'bottomBarBtnTxtPressed'");
    target.btn_choice = finder.castView(view, R.id.btn_choice, "field 'btn_choice'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.bottomBarBtnTxtPressed(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_discover, "field 'btn_discover' and method 'bottomBarBtnTxtPressed'");
    target.btn_discover = finder.castView(view, R.id.btn_discover, "field 'btn_discover'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.bottomBarBtnTxtPressed(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_money, "field 'btn_money' and method 'bottomBarBtnTxtPressed'");
    target.btn_money = finder.castView(view, R.id.btn_money, "field 'btn_money'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.bottomBarBtnTxtPressed(p0, p1);
      }
    });
    // The fragment container gets no listener; it only receives fragment replacements.
    view = finder.findRequiredView(source, R.id.rl_fragment_container, "field 'rl_fragment_container'");
    target.rl_fragment_container = finder.castView(view, R.id.rl_fragment_container, "field 'rl_fragment_container'");
  }

  @Override
  public void unbind(T target) {
    // The four checked-change listeners stay attached to their buttons after unbind.
    target.bottomBar = null;
    target.btn_mine = null;
    target.btn_choice = null;
    target.btn_discover = null;
    target.btn_money = null;
    target.rl_fragment_container = null;
  }
}

/*
 * Copies the fragment's layout views into its fields and clears them again: bind looks up each
 * required id in the inflated view through the ButterKnife finder, casts it to the field's type
 * and assigns it, while unbind nulls the same six fields so the fragment no longer holds the
 * views.
 */
package com.solsalio.fragments.choice;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.solsalio.R;
import com.solsalio.fragments.choice.widget.AutoScrollViewPager;
import com.solsalio.fragments.choice.widget.CirclePageIndicator;
import com.pulltorefresh.PullToRefreshLayout;
import com.pulltorefresh.PullableScrollView;

public class ChoiceFragment$$ViewBinder<T extends ChoiceFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs from ButterKnife.bind in the fragment's onCreateView, so every field is set before the
   * fragment's network callbacks write into these views.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails the whole bind when an id is missing from the layout, and the
    // description string names the field in that failure; castView then checks the view against
    // the declared field type.
    view = finder.findRequiredView(source, R.id.asvp_view_pager, "field 'asvp_view_pager'");
    target.asvp_view_pager = finder.castView(view, R.id.asvp_view_pager, "field 'asvp_view_pager'");
    view = finder.findRequiredView(source, R.id.cpi_indicator, "field 'cpi_indicator'");
    target.cpi_indicator = finder.castView(view, R.id.cpi_indicator, "field 'cpi_indicator'");
    view = finder.findRequiredView(source, R.id.gv_navigator, "field 'gv_navigator'");
    target.gv_navigator = finder.castView(view, R.id.gv_navigator, "field 'gv_navigator'");
    view = finder.findRequiredView(source, R.id.ll_container, "field 'll_container'");
    target.ll_container = finder.castView(view, R.id.ll_container, "field 'll_container'");
    view = finder.findRequiredView(source, R.id.choice_root, "field 'choice_root'");
    target.choice_root = finder.castView(view, R.id.choice_root, "field 'choice_root'");
    view = finder.findRequiredView(source, R.id.psv_choice, "field 'psv_choice'");
    target.psv_choice = finder.castView(view, R.id.psv_choice, "field 'psv_choice'");
  }

  /**
   * Called through ButterKnife.unbind in onDestroyView; it must clear every field that bind sets,
   * so a field added to bind needs a matching null here.
   */
  @Override public void unbind(T target) {
    target.asvp_view_pager = null;
    target.cpi_indicator = null;
    target.gv_navigator = null;
    target.ll_container = null;
    target.choice_root = null;
    target.psv_choice = null;
  }
}

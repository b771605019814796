/*
 * Binds the required wb_discovery WebView from the layout into the fragment's field, failing with
 * a message naming the field if the id is missing, and clears the field on unbind so the fragment
 * holds no destroyed view.
 */
package com.solsalio.fragments.discovery;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.solsalio.R;

public class DiscoveryFragment$$ViewBinder<T extends DiscoveryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wb_discovery, "field 'wb_discovery'");
    target.wb_discovery = finder.castView(view, R.id.wb_discovery, "field 'wb_discovery'");
  }

  @Override public void unbind(T target) {
    target.wb_discovery = null;
  }
}

/*
 * Binds the web view with id wb_mine into MineFragment's field, and unbind sets that field back to
 * null.
 */
package com.solsalio.fragments.mine;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.solsalio.R;

public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.wb_mine, "field 'wb_mine'");
		target.wb_mine = finder.castView(view, R.id.wb_mine, "field 'wb_mine'");
	}

	@Override public void unbind(T target) {
		target.wb_mine = null;
	}
}

/*
 * Binds LoginFragment's title text, back icon and web view from the inflated layout into the
 * fragment's fields. It also sends taps on the back icon to the fragment's onClick through a
 * debouncing listener. unbind clears all three fields, so the fragment keeps no view references
 * once its view is gone.
 */
package com.solsalio.fragments.mine;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solsalio.R;

public class LoginFragment$$ViewBinder<T extends LoginFragment> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
		target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
		// The single lookup serves both the field and the click listener, so the listener sits on
		// exactly the view stored in iv_left.
		view = finder.findRequiredView(source, R.id.iv_left, "field 'iv_left' and method 'onClick'");
		target.iv_left = finder.castView(view, R.id.iv_left, "field 'iv_left'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
				View p0
			) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.wb_login, "field 'wb_login'");
		target.wb_login = finder.castView(view, R.id.wb_login, "field 'wb_login'");
	}

	@Override public void unbind(T target) {
		// Only the fields are cleared here, so any listener attached in bind stays on the view
		// itself.
		target.tv_title = null;
		target.iv_left = null;
		target.wb_login = null;
	}
}

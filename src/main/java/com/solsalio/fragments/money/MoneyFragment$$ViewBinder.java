/*
 * Looks up the required WebView with id wb_money in the source view, casts it and stores it on the
 * fragment in bind; unbind clears that field again.
 */
package com.solsalio.fragments.money;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.solsalio.R;

public class MoneyFragment$$ViewBinder<T extends MoneyFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.wb_money, "field 'wb_money'");
        target.wb_money = (WebView) finder.castView(view, R.id.wb_money, "field 'wb_money'");
    }

    @Override
    public void unbind(T target) {
        target.wb_money = null;
    }
}

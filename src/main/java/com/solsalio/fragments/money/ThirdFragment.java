/*
 * Shows a layout of five share buttons whose clicks all reach onClick through ButterKnife; the
 * button fields are bound in onCreateView and cleared in onDestroyView.
 */
package com.solsalio.fragments.money;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drametro.framework.base.BaseFragment;
import com.solsalio.R;

public class ThirdFragment extends BaseFragment{
    @Bind(R.id.btn_alipay)Button btn_alipay;
    @Bind(R.id.btn_wxpay)Button btn_wxpay;
    @Bind(R.id.btn_qq)Button btn_qq;
    @Bind(R.id.btn_wx)Button btn_wx;
    @Bind(R.id.btn_sina)Button btn_sina;


    @Override
    public String getTAG() {
        return "ThirdFragment";
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.money_third_fragment,container,false);
        // Binding must follow inflation so the binder finds the five buttons in view and attaches
        // their click listeners.
        ButterKnife.bind(this,view);
        return view;
    }

    @OnClick({ R.id.btn_alipay, R.id.btn_wxpay, R.id.btn_qq, R.id.btn_wx, R.id.btn_sina })
    public void onClick(View v){
        switch (v.getId()){
            default:
                break;
        }
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // Unbinding nulls the five button fields once the view is gone.
        ButterKnife.unbind(this);
    }
}

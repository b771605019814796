/*
 * Guide screen shown as an activity. Leaving it by the enter button or by Back goes through
 * finish, which sets MainActivity.isStart before the activity closes.
 */
package com.solsalio.fragments.choice;

import android.os.Bundle;
import android.view.View;

import com.drametro.framework.base.BaseFragmentActivity;
import com.solsalio.MainActivity;
import com.solsalio.R;

/**
 * 引导页：初次安装时显示，离开时回到 MainActivity 并加载页面
 */
public class startPage extends BaseFragmentActivity {

    @Override
    public String getTAG() {
        return "startPage";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_page);
        findViewById(R.id.btn_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 离开引导页（按钮或返回键）：MainActivity.onResume 根据 isStart 加载菜单页面
     */
    @Override
    public void finish() {
        // Set in finish rather than in the click handler, so the default Back path, which also
        // ends in finish, sets it too.
        MainActivity.isStart = true;
        super.finish();
    }
}

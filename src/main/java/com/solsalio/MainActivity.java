/*
 * Main screen with a four-button bottom bar that swaps one of four fragments into a shared
 * container. OnLoad runs on create, and again on resume when the static isStart flag is set. It
 * either launches the start page on a first run, or builds the fragments, shows the choice
 * fragment, installs a debouncing listener on the bar, registers a connectivity receiver and may
 * show an update dialog. Separately, each button's checked change recolours its own text, and Back
 * pops the fragment back stack before falling back to the default behaviour.
 */
package com.solsalio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import cn.sharesdk.framework.ShareSDK;

import com.drametro.framework.base.BaseFragmentActivity;
import com.drametro.framework.utils.LogUtils;
import com.drametro.framework.utils.PublicUtils;
import com.solsalio.fragments.choice.ChoiceFragment;
import com.solsalio.fragments.choice.startPage;
import com.solsalio.fragments.discovery.DiscoveryFragment;
import com.solsalio.fragments.mine.MineFragment;
import com.solsalio.fragments.money.MoneyFragment;
import com.solsalio.utils.UpdateManager;

import java.util.Calendar;

public class MainActivity extends BaseFragmentActivity{
    /**
     * Created with the activity, so the same instance is registered in OnLoad and unregistered in
     * onDestroy.
     */
    private NetWorkAvailableReceiver netWorkAvailableReceiver = new NetWorkAvailableReceiver();

    @Bind(R.id.bottomBar)
    RadioGroup bottomBar;
    //菜单
    @Bind(R.id.btn_mine)
    RadioButton btn_mine;
    @Bind(R.id.btn_choice)
    RadioButton btn_choice;
    @Bind(R.id.btn_discover)
    RadioButton btn_discover;
    @Bind(R.id.btn_money)
    RadioButton btn_money;
    @Bind(R.id.rl_fragment_container)
    RelativeLayout rl_fragment_container;

    //fragment管理器
    public FragmentManager fragmentManager;
    /**
     * Reassigned on every tab switch, since a committed transaction cannot be reused.
     */
    public FragmentTransaction transaction;

    /**
     * Read and cleared only in onResume here. When true, the next resume reruns OnLoad.
     */
    public static  boolean isStart=false;
    @Override
    public String getTAG() {
        return "MainActivity";
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ShareSDK.initSDK(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // OnLoad relies on ButterKnife.bind having filled bottomBar.
        OnLoad();
    }

    /**
     * 初始化与加载页面
     */
    private void OnLoad(){
        // Constant.STARTAPP is set by ZxbApplication from stored preferences. On the first-run
        // branch the flag is set to true, so a later OnLoad builds the main UI; fragmentManager
        // stays unset until then.
        if (!Constant.STARTAPP){//STARTAPP判断是否是初次安装，如果是初次安装则false，非则为true
            startActivity(new Intent(this,startPage.class));
            Constant.STARTAPP = true;
        }else{
            fragmentManager = getSupportFragmentManager();
            LogUtils.i("=========1====="+PublicUtils.getCurrentTime()+"++"+System.currentTimeMillis());
            // Each fragment is created once per OnLoad and captured by the listener, so switching
            // tabs reuses the same instances.
            final ChoiceFragment choiceFragment = new ChoiceFragment();
            final DiscoveryFragment discoveryFragment = new DiscoveryFragment();
            final MoneyFragment moneyFragment = new MoneyFragment();
            final MineFragment mineFragment = new MineFragment();
            transaction = fragmentManager.beginTransaction();
            // The choice fragment is shown first without changing which bar button is checked.
            transaction.replace(R.id.rl_fragment_container,choiceFragment);
            transaction.commit();
             bottomBar.setOnCheckedChangeListener(new NoDoubleClickListener() {
                 @Override
                 public void onNoDoubleClick(RadioGroup group, int checkedId) {
                     // Inside the anonymous class, this is the listener, not the activity.
                     synchronized (this) {

                         // Each case replaces the container content with that tab's fragment
                         // without a back stack entry, then sleeps 500 ms before returning. Back
                         // therefore does not return to the previous tab.
                         switch (checkedId) {
                             case R.id.btn_choice:
                                 LogUtils.d("精选按钮被点击");
                                     transaction = fragmentManager.beginTransaction();
                                     transaction.replace(R.id.rl_fragment_container, choiceFragment);
                                     transaction.commit();
                                 try {
                                         Thread.sleep(500);
                                       } catch (InterruptedException e) {
                                         e.printStackTrace();
                                     }
                                 break;

                             case R.id.btn_discover:
                                 LogUtils.d("发现按钮被点击");
                                 transaction = fragmentManager.beginTransaction();
                                 transaction.replace(R.id.rl_fragment_container, discoveryFragment);
                                 transaction.commit();
                                 try{
                                     Thread.sleep(500);
                                 }catch (InterruptedException e){
                                     e.printStackTrace();
                                 }
                                 break;

                             case R.id.btn_money:
                                 LogUtils.d("理财按钮被点击");
                                 transaction = fragmentManager.beginTransaction();
                                 transaction.replace(R.id.rl_fragment_container, moneyFragment);
                                 transaction.commit();
                                 try{
                                     Thread.sleep(500);
                                 }catch (InterruptedException e){
                                     e.printStackTrace();
                                 }
                                 break;

                             case R.id.btn_mine:
                                 LogUtils.d("我的按钮被点击");
                                 transaction = fragmentManager.beginTransaction();
                                 transaction.replace(R.id.rl_fragment_container, mineFragment);
                                 transaction.commit();
                                 try{
                                     Thread.sleep(500);
                                 }catch (InterruptedException e){
                                     e.printStackTrace();
                                 }
                                 break;

                             // Covers -1 from a cleared selection and any other id: nothing is
                             // shown.
                             default:
                                 break;
                         }
                     }
                 }
             });

            //注册网络广播接收器
            IntentFilter filter = new IntentFilter();
            // While registered, every connectivity change is delivered to
            // NetWorkAvailableReceiver.
            filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(netWorkAvailableReceiver,filter);
            //检查版本
            if(Constant.CHECK_VERSION==1){
                UpdateManager updateManager = new UpdateManager(MainActivity.this);
                updateManager.showNoticeDialog();
                // Resetting to 0 means the dialog shows at most once per process, even if OnLoad
                // reruns.
                Constant.CHECK_VERSION = 0;
            }
        }
    }


    /**
     * 切换底部菜单按钮选中状态
     * @param viewId
     * @param isChecked
     */
    public void changeBottomBarState(int viewId,boolean isChecked){
        // viewId must name a RadioButton in this layout. Checking it also goes through the bar's
        // debounced listener and the text-colour handler.
        RadioButton view = findViewById(viewId);
        view.setChecked(isChecked);
    }

    /**
     * 切换底部菜单栏文本色彩
     * @param buttonView
     * @param isChecked
     */
    @OnCheckedChanged({R.id.btn_mine,R.id.btn_choice,R.id.btn_discover,R.id.btn_money})
    public void bottomBarBtnTxtPressed(CompoundButton buttonView, boolean isChecked) {
        // Called once for each button whose checked state changes, so one tab switch usually gives
        // two calls. For example, choice to money gives (btn_money, true) and (btn_choice, false).
        LogUtils.d("buttonView:" + buttonView+ "\nisChecked:"+isChecked);

        // Ids other than the four buttons fall through and change nothing.
        switch (buttonView.getId()){
            case R.id.btn_choice:
                btn_choice.setTextColor(getResources().getColor(isChecked?R.color.bottombartxt_pressed:R.color.bottombartxt_unpressed));
                break;
            case R.id.btn_discover:
                btn_discover.setTextColor(getResources().getColor(isChecked?R.color.bottombartxt_pressed:R.color.bottombartxt_unpressed));
                break;
            case R.id.btn_money:
                btn_money.setTextColor(getResources().getColor(isChecked?R.color.bottombartxt_pressed:R.color.bottombartxt_unpressed));
                break;
            case R.id.btn_mine:
                btn_mine.setTextColor(getResources().getColor(isChecked?R.color.bottombartxt_pressed:R.color.bottombartxt_unpressed));
                break;
        }


    }

    /**
     * 重写返回事件
     */
    @Override
    public void onBackPressed(){
        /**
         * 获取回退栈的计数
         * 如果计数大于 0 且出栈成功则返回到上一级 fragment
         * 否则,执行默认的返回处理
         */
        if (fragmentManager.getBackStackEntryCount() > 0 && fragmentManager.popBackStackImmediate(null,0)){
            LogUtils.d("fragment栈中最上层的 fragment 出栈:"+ fragmentManager.getFragments().get(0));
        }else {
            super.onBackPressed();
        }
    }

    /**
     * Drops bar changes that come within 1000 ms of the last accepted one and puts the checked
     * button back on the tab actually shown. The first change always passes, because lastClickTime
     * starts at 0. For example, btn_money accepted at t=5000 and btn_mine at t=5600 gives 600 ≤
     * 1000, so it is ignored and btn_money is re-checked. A change at t=6100 gives 1100 > 1000 and
     * is accepted.
     */
    public abstract class NoDoubleClickListener implements RadioGroup.OnCheckedChangeListener
    {
        public static final int MIN_CLICK_DELAY_TIME = 1000;
        private long lastClickTime = 0;
        private int lastCheckedId;

        /**
         * Default does nothing; the anonymous subclass in OnLoad overrides it.
         */
        public void onNoDoubleClick(RadioGroup group, int checkedId) {
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                // Updated only for accepted changes, so it always names the fragment last shown.
                lastCheckedId = checkedId;
                onNoDoubleClick(group, checkedId);
            } else if (checkedId != -1) {
                //忽略的点击：选中状态回到当前显示的页
                group.post(new Runnable() {
                    @Override
                    public void run() {
                        group.check(lastCheckedId);
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        //解绑定广播
        unregisterReceiver(netWorkAvailableReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // OnLoad runs before super.onResume, and the flag is cleared so it reruns only once per
        // setting.
        if (isStart){
            OnLoad();
            isStart =false;
        }
        super.onResume();
    }
    /**
     * CONNECTIVITY_ACTION is a sticky broadcast, so registering delivers the current state at
     * once. An offline start therefore shows the toast right away.
     */
    private class NetWorkAvailableReceiver  extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.i("网络状态发生改变 ");
            if (PublicUtils.isNetWorkAvailable(MainActivity.this)){
                LogUtils.d("当前设备已经联网");
            }else {
                showToastShort("亲的网络不给力啊╮(╯3╰)╭");
            }
        }
    }
}

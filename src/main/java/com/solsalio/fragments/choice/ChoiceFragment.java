/*
 * Builds the home selection screen: an auto-scrolling banner with a dot indicator, a grid of quick
 * entries, and a paged list of product cards with a collect toggle, all filled from POST requests
 * to one backend. onCreateView binds the views and fires getData, whose response is a JSON array
 * read by position: element 0 holds products, 1 banners and 2 quick entries. The pull-to-refresh
 * layout reuses getData for refresh and sends a products-only query for load-more, and both are
 * steered by the shared page counter that initProduct reads and corrects. Taps on banners, grid
 * cells and product cards all end in a fragment transaction that replaces the activity content
 * with a SearchFragment or a LoginFragment and pushes it on the back stack.
 */
package com.solsalio.fragments.choice;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.drametro.framework.base.BaseFragment;
import com.drametro.framework.utils.LogUtils;
import com.drametro.framework.utils.PublicUtils;
import com.drametro.framework.utils.volley.MyVolleyListener;
import com.drametro.framework.utils.volley.VolleyBitmapCache;
import com.drametro.framework.utils.volley.VolleyRequest;
import com.solsalio.MainActivity;
import com.solsalio.R;
import com.solsalio.ZxbApplication;
import com.solsalio.fragments.choice.adapter.ImagePagerAdapter;
import com.solsalio.fragments.choice.adapter.NavigatorAdapter;
import com.solsalio.fragments.choice.model.Carrousel;
import com.solsalio.fragments.choice.model.Navigator;
import com.solsalio.fragments.choice.model.Product;
import com.solsalio.fragments.choice.widget.AutoScrollViewPager;
import com.solsalio.fragments.choice.widget.CirclePageIndicator;
import com.solsalio.fragments.discovery.SearchFragment;
import com.solsalio.fragments.mine.LoginFragment;
import com.solsalio.utils.ObjectUtils;
import com.pulltorefresh.PullToRefreshLayout;
import com.pulltorefresh.PullableScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChoiceFragment extends BaseFragment {
    // 自动轮播的广告区
    @Bind(R.id.asvp_view_pager)
    AutoScrollViewPager asvp_view_pager;
    // 广告区的指示圆点
    @Bind(R.id.cpi_indicator)
    CirclePageIndicator cpi_indicator;
    //快捷入口的GridView
    @Bind(R.id.gv_navigator)
    GridView gv_navigator;

    /**
     * Receives one inflated card per product; it is cleared only when initProduct runs for a
     * refresh (page 0), so load-more only appends.
     */
    @Bind(R.id.ll_container)
    LinearLayout ll_container;

    //下拉刷新与上拉加载的控件
    @Bind(R.id.choice_root)
    PullToRefreshLayout choice_root;
    @Bind(R.id.psv_choice)
    PullableScrollView psv_choice;
    private TextView cid;

    /**
     * Created anew on each successful quick-entry response; the grid click listener reads items
     * back from it by position.
     */
    private NavigatorAdapter navigatorAdapter;

    /**
     * Products per request; load-more derives its start index from this and the page counter.
     */
    private static final int PAGE_SIZE = 5;
    /**
     * isLoading guards the fragment transactions in goFragment and in the card click listener; it
     * is set before the transaction and cleared right after commit.
     */
    private boolean isLoading=false,isPull=false,isLoadMore = false; // 当前加载状态

    // 数据请求与图片加载
    private RequestQueue queue;
    private ImageLoader imageLoader;
    /**
     * Page counter shared by all product loads: 1 after the first load, 0 marks a refresh,
     * load-more raises it before sending and lowers it again on any failure or page mismatch.
     */
    private int page = 1;

    /**
     * Taken from the activity in onCreateView and used to inflate every product card.
     */
    private LayoutInflater layoutInflater;

    @Override
    public String getTAG() {
        // Also serves as the Volley request tag, which onPause uses to cancel this fragment's
        // requests.
        return "ChoiceFragment";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.choice_fragment, container, false);
        // Views are bound before getData so the response callbacks find the fields set.
        ButterKnife.bind(this, view);
        queue = ZxbApplication.getHttpQueues();// 获取请求队列
        // One loader shared by every product NetworkImageView, backed by the volley bitmap cache.
        imageLoader = new ImageLoader(queue, new VolleyBitmapCache());
        layoutInflater = getActivity().getLayoutInflater();// 初始化布局加载器
        // Resetting to 1 before the first load means initProduct keeps only records whose page
        // field is 1.
        page = 1;
        getData();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Auto scroll starts here and again in onResume after onPause stopped it.
        asvp_view_pager.startAutoScroll();// 开始广告区自动轮播

        // 下拉刷新与上拉加载更多
        choice_root.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                page = 0; // 0 表示刷新
                // getData also reloads the banners and quick entries, and initProduct clears the
                // card list before adding the page-1 cards.
                getData();
                // The spinner is closed on the next UI pass, without waiting for the response; the
                // new content replaces the list whenever getData's callback runs.
                choice_root.post(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshLayout.refreshFinish(0);
                    }
                });
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                Map<String, String> params = new HashMap<String, String>(1);
                // page advances before the request so the start index points past what is shown:
                // from page 1 it becomes 2 and startIdx is (2-1)*5 = 5.
                page++;
                String data = "[{\"name\":\"querySelectionProductsList\",\"package\":\"product\",\"param\":{\"startIdx\":'"+(page-1)*PAGE_SIZE+"',\"pageSize\":'"+PAGE_SIZE+"'}}]";
                params.put("data", data);
                LogUtils.i("上拉刷新参数: " + params);
                VolleyRequest.requestPOST("http://www.policy-shop.example/breeze.brz",getTAG(),params, new MyVolleyListener() {
                    @Override
                    public void onMySuccessListener(String result) {
                        LogUtils.i(result);
                        JSONArray resultArray = null;
                        try {
                            resultArray = new JSONArray(result);
                            if (resultArray != null) {
                                // initProduct gets the raised page and keeps only records whose
                                // page field equals it.
                                initProduct(resultArray,page);
                                choice_root.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        pullToRefreshLayout.refreshFinish(0);
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            LogUtils.e(e.toString());
                            // A parse failure reports result 1 to the layout and rolls page back,
                            // so the next pull asks for the same block again.
                            pullToRefreshLayout.refreshFinish(1);
                            page--;
                        }

                        }


                    @Override
                    public void onMyErrorListener(VolleyError volleyError) {
                        LogUtils.e("网络加载失败: " + volleyError.toString());
                        // Same rollback as a parse failure: the layout shows failure and page
                        // returns to its previous value.
                        pullToRefreshLayout.refreshFinish(1);
                        page--;
                    }
                });
            }
        });

        LogUtils.i("=========加载首页ChoiceFragment结束时间======" + PublicUtils.getCurrentTime() + "++" + System.currentTimeMillis());
    }


    /**
     * 请求商品、轮播图与导航数据
     */
    private void getData() {
        Map<String, String> params = new HashMap<String, String>(1);
        // Three queries in one request; their order fixes the response indices read by initProduct
        // (0), initCarrousel (1) and initNavi (2). The product query always starts at index 0, so
        // it serves both the first load and a refresh.
        String data = "[{\"name\":\"querySelectionProductsList\",\"package\":\"product\",\"param\":{\"startIdx\":\"0\",\"pageSize\":'"+PAGE_SIZE+"'}},\n" +
                "{\"name\":\"bannerList\",\"package\":\"other.query\",\"param\":{\"title\":\"%APP首页轮播图%\"}},\n" +
                "{\"name\":\"queryAppQuickEntry\",\"package\":\"other.quickEntry\",\"param\":{}}]";
        params.put("data", data);
        VolleyRequest.requestPOST("http://www.policy-shop.example/breeze.brz",getTAG(),params, new MyVolleyListener() {
            @Override
            public void onMySuccessListener(String result) {
                LogUtils.i(result);
                JSONArray resultArray = null;
                try {
                    resultArray = new JSONArray(result);
                    if (resultArray != null) {
                        // The three steps share one try block and run in this order, so a
                        // JSONException in the banner or quick-entry data stops the later steps,
                        // product cards included.
                        initCarrousel(resultArray);
                        initNavi(resultArray);
                        // page is 1 on the first load and 0 after a pull-to-refresh; initProduct
                        // turns 0 into 1.
                        initProduct(resultArray,page);
                    }
                } catch (JSONException e) {
                    LogUtils.e(e.toString());
                }

            }

            @Override
            public void onMyErrorListener(VolleyError volleyError) {
                LogUtils.e("网络加载失败: " + volleyError.toString());
            }
        });
    }

    /**
     * 加载商品，pageNumber为请求的页码（0表示刷新）
     * @param resultArray
     * @param pageNumber
     * @throws JSONException
     */
    private void initProduct(JSONArray resultArray,int pageNumber) throws JSONException {
        // Products come from element 0 of the response; a non-zero code leaves the card list
        // untouched.
        JSONObject product = resultArray.getJSONObject(0);
        LogUtils.d(product.toString());
        int resultCode3 = product.getInt("code");
        if (resultCode3 == 0) {
            // A refresh clears the existing cards and rewrites both the local and the shared
            // counter to 1, so the rest of the method treats it as a page-1 load.
            if (pageNumber == 0) { ll_container.removeAllViews(); pageNumber = page = 1; }
            JSONArray productArray = product.getJSONArray("data");
            List<Product> productList = new ArrayList<Product>(5);

            // 当前用户已收藏的商品cid
            JSONArray mycolll = ObjectUtils.getArrByArr(productArray,1);
            final Map<String,String> myCollMap = new HashMap<String,String>();
            int lengt = 0;
            if(mycolll!=null){
                lengt =mycolll.length();
            }
            for(int i=0;i<lengt;i++){
                myCollMap.put(mycolll.getJSONObject(i).getString("cid"), mycolll.getJSONObject(i).getString("cid"));
            }
            // 解析商品
            productArray = ObjectUtils.getArrByArr(productArray, 0);
            if (productArray != null) {
                int length = productArray.length();
                for (int i = 0; i < length; i++) {
                    Product productObj = new Product();
                    JSONObject tmpobj3 = productArray.getJSONObject(i);
                    // Icon paths arrive relative and get the server host prefixed.
                    productObj.appIcon = "http://www.policy-shop.example/" + tmpobj3.getString(Product.PRODUCT_KEY_APPICON);
                    LogUtils.i("url is valid? " + PublicUtils.isUrl(productObj.appIcon));
                    productObj.timeLimit = tmpobj3.getString(Product.PRODUCT_KEY_DEADLINE);
                    productObj.name = tmpobj3.getString(Product.PRODUCT_KEY_NAME);
                    // 价格拆成两段显示
                    LogUtils.i("tmpobj3.getString(Product.PRODUCT_KEY_PRICE): " + tmpobj3.getString(Product.PRODUCT_KEY_PRICE)+ "+length+"+tmpobj3.getString(Product.PRODUCT_KEY_PRICE).length());
                    // The price string is split before its last three characters: "128.00" gives
                    // showPrice "128" and showPriceTxt ".00"; an empty price uses
                    // Product.PRODUCT_PRICE_DEFAULT, split the same way.
                    if(TextUtils.isEmpty(tmpobj3.getString(Product.PRODUCT_KEY_PRICE))){
                        productObj.showPrice=Product.PRODUCT_PRICE_DEFAULT.substring(0, Product.PRODUCT_PRICE_DEFAULT.length() - 3);
                        productObj.showPriceTxt=Product.PRODUCT_PRICE_DEFAULT.substring( Product.PRODUCT_PRICE_DEFAULT.length() - 3);
                    }else {
                        productObj.showPrice = tmpobj3.getString(Product.PRODUCT_KEY_PRICE).substring(0, tmpobj3.getString(Product.PRODUCT_KEY_PRICE).length() - 3);
                        productObj.showPriceTxt = tmpobj3.getString(Product.PRODUCT_KEY_PRICE).substring(tmpobj3.getString(Product.PRODUCT_KEY_PRICE).length() - 3);
                    }
                    //是否是热卖商品
                    productObj.isHot=tmpobj3.getString(Product.PRODUCT_KEY_ISHOT);
                    // 适用人群
                    productObj.probationPenson=tmpobj3.getString(Product.PRODUCT_KEY_TARGET_PEOPLE);

                    // Each record carries its page number as a double, compared below with the
                    // requested page.
                    productObj.page=tmpobj3.getDouble(Product.PRODUCT_KEY_PAGE);
                    //定义商品Cid
                    productObj.cid = tmpobj3.getString(Product.PRODUCT_KEY_CID);
                    // 加入productList
                    if(pageNumber==0){
                        productList.add(productObj);
                        page=1;
                    }else if (pageNumber==productObj.page){
                        // A record is kept only when its page field equals the requested page,
                        // e.g. 2.0 after one load-more from page 1.
                        productList.add(productObj);
                    }else{
                        // On the first mismatch the method lowers page by one and returns before
                        // any card is inflated, so the whole batch is dropped and the next
                        // load-more requests the same block again.
                        LogUtils.e("获取数据页码数与请求页码数不符，当前获取页码 "+productObj.page+",请求页码 "+pageNumber);
                        page--;

                        return;
                    }

                }

                // 逐个添加商品View
                for (int i = 0; i < productList.size(); i++) {
                    // Cards are inflated without a parent and added to ll_container only at the
                    // end of each iteration, after their listeners are set.
                    View productView = layoutInflater.inflate(R.layout.choice_view_item_product, null);
                    // The view id encodes page and position: the fourth card of page 2 gets
                    // 2*1000+3 = 2003.
                    productView.setId(pageNumber * 1000+i);
                    //商品图片
                    NetworkImageView niv_choice_product = productView.findViewById(R.id.niv_choice_product);
                    niv_choice_product.setDefaultImageResId(R.drawable.choice_item_default_navi);// 加载中显示的图片
                    niv_choice_product.setErrorImageResId(R.drawable.choice_item_default_navi);// 加载失败时显示的图片
                    // An empty URL makes the NetworkImageView drop any pending load and show the
                    // default image before the real URL is set.
                    niv_choice_product.setImageUrl("",imageLoader);
                    LogUtils.i("picurl->"+ productList.get(i).appIcon);
                    niv_choice_product.setImageUrl( productList.get(i).appIcon,imageLoader);// 设置图片地址

                    //是否热卖
                    TextView tv_hot = productView.findViewById(R.id.tv_hot);
                    // isHot is parsed as an integer; only the value 1 shows the hot badge.
                    tv_hot.setVisibility(Integer.valueOf(productList.get(i).isHot)==1?View.VISIBLE:View.GONE);

                    //题目
                    TextView tv_title = productView.findViewById(R.id.tv_title);
                    tv_title.setText(productList.get(i).name);

                    //价格
                    TextView tv_price = productView.findViewById(R.id.tv_price);
                    tv_price.setText(productList.get(i).showPrice);

                    //价格后的文字
                    TextView tv_pricetxt = productView.findViewById(R.id.tv_pricetxt);
                    tv_pricetxt.setText(productList.get(i).showPriceTxt);

                    //商品CID
                    TextView tv_Cid = productView.findViewById(R.id.Cid);
                    final String mycid=productList.get(i).cid;
                    // The cid is written into the card's Cid TextView, where
                    // ProductItemClickListener reads it back on tap.
                    tv_Cid.setText(mycid);

                    //下方的说明文字
                    TextView tv_content = productView.findViewById(R.id.tv_content);
                    // Both values are placed unchanged into the description line under the title.
                    tv_content.setText(String.format("适用人群:%s  保障期限:%s",productList.get(i).probationPenson,productList.get(i).timeLimit));
                    // 注册点击事件
                    productView.setOnClickListener(new ProductItemClickListener());

                    // 收藏标签处理
                    final TextView coll = productView.findViewById(R.id.tv_coll);
                    // The label carries its cid in the tag, and its click handler reads it from
                    // there; the initial collected look comes from myCollMap.
                    coll.setTag(mycid);
                    if(myCollMap.get(mycid)!=null){
                        coll.setBackgroundResource(R.drawable.index_colled);
                        coll.setText("已收藏");
                    }
                    coll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final String mycid=coll.getTag().toString();
                          // The map is consulted on every tap, so the choice between collect and
                          // cancel follows the last successful request, not the label text.
                          final boolean isSelect =myCollMap.get(mycid)==null; //是否选中状态，是会选中并调用方法到接口，否移除并且调用到接口
                            Map<String, String> params = new HashMap<String, String>(1);
                            if (isSelect){ //未收藏
                                // Only codes 0 and 22 add the cid to the map, so a failed or
                                // rejected collect leaves the next tap as another collect attempt.
                                String data = "[{\"name\":\"updatecollectproduct\",\"package\":\"customer\",\"param\":{\"cid\":\""+mycid+"\"}}]";
                                params.put("data", data);
                                VolleyRequest.requestPOST("http://www.policy-shop.example/breeze.brz", getTAG(), params, new MyVolleyListener() {
                                    @Override
                                    public void onMySuccessListener(String result) {
                                        // code 0 或 22 视为已收藏，20 为未登录
                                        String code = ObjectUtils.getStringByJsonObj(ObjectUtils.getJsonArrgByList(result, 0), "code");

                                     if (code.equals("0") ||code.equals("22")) {//收藏成功
                                            coll.setBackgroundResource(R.drawable.index_colled);
                                            coll.setText("已收藏");
                                         myCollMap.put(mycid,mycid);
                                        } else if (code.equals("20")) {
                                            showToastShort("用户未登录");                                        }
                                    }

                                    @Override
                                    public void onMyErrorListener(VolleyError volleyError) {
                                        LogUtils.e("网络加载失败: " + volleyError.toString());

                                    }
                                });
                            }else {//取消收藏
                                // Cancelling needs code 0 to restore the default label and remove
                                // the cid; any other code leaves the label and map as they were.
                                String data = "[{\"name\":\"cancelCollection\",\"package\":\"customer.update\",\"param\":{\"cid\":\"" + mycid + "\"}}]";
                                params.put("data", data);
                                VolleyRequest.requestPOST("http://www.policy-shop.example/breeze.brz", getTAG(), params, new MyVolleyListener() {
                                    @Override
                                    public void onMySuccessListener(String result) {
                                        String code = ObjectUtils.getStringByJsonObj(ObjectUtils.getJsonArrgByList(result, 0), "code");
                                        if (code.equals("0")) {//取消成功
                                            coll.setBackgroundResource(R.drawable.choice_ic_product_collect);
                                            coll.setText("收藏");
                                            myCollMap.remove(mycid);
                                        } else if (code.equals("20")) {
                                            showToastShort("用户未登录");
                                        }
                                    }

                                    @Override
                                    public void onMyErrorListener(VolleyError volleyError) {
                                        LogUtils.e("网络加载失败: " + volleyError.toString());

                                    }
                                });
                            }
                            }

                    });

                    // Cards are appended in response order below any cards from earlier pages.
                    ll_container.addView(productView);
                }

            }else{
                // Shown when the product data at index 0 came back null, meaning no further
                // records were returned.
                showToastShort("已经是最后一页！");
            }
        }
    }

    /**
     * 加载快捷入口GridView
     * @param resultArray
     * @throws JSONException
     */
    private void initNavi(JSONArray resultArray) throws JSONException {
        // 填充快捷入口GridView
        JSONObject navi = resultArray.getJSONObject(2);
        LogUtils.d(navi.toString());
        // Quick entries come from element 2; a non-zero code keeps the grid as it was.
        int resultCode2 = navi.getInt("code");
        if (resultCode2 == 0) {
            JSONArray naviArray = navi.getJSONArray("data");
            List<Navigator> naviList = new ArrayList<Navigator>(8);
            int length = naviArray.length();
            for (int i = 0; i < length; i++) {
                Navigator navigatorobj = new Navigator();
                JSONObject tmpobj2 = naviArray.getJSONObject( i);
                // Icon paths are relative, like the product icons, and get the same host prefix.
                navigatorobj.pic1 = "http://www.policy-shop.example/"+tmpobj2.getString(Navigator.NAVI_KEY_PIC1);
                navigatorobj.title = tmpobj2.getString(Navigator.NAVI_KEY_TITLE);
                navigatorobj.href = tmpobj2.getString(Navigator.NAVI_KEY_HREF);
                naviList.add(navigatorobj);
            }
            // A new adapter replaces the grid's previous one each time this response arrives,
            // including on refresh.
            navigatorAdapter = new NavigatorAdapter(getActivity(), naviList);
            gv_navigator.setAdapter(navigatorAdapter);
            // One params map is shared by all grid taps; each tap overwrites its data entry before
            // posting.
            final Map<String, String> params = new HashMap<String, String>(1);
            gv_navigator.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position >= naviList.size()) return; // "即将上线" 没有 href
                    final String href = navigatorAdapter.getItem(position).href;
                    // An href containing isLogin needs a signed-in user: a cancelCollection
                    // request is sent first and its code decides the route, 0 opening the page and
                    // 20 opening the login page; other codes and network errors change nothing on
                    // screen.
                    if(href.indexOf("isLogin")!=-1){ //判断该url是否带有isLogin参数
                                String data = "[{\"name\":\"cancelCollection\",\"package\":\"customer.update\",\"param\":{\"cid\":\"" + "10000" + "\"}}]";
                                params.put("data", data);
                                VolleyRequest.requestPOST("http://www.policy-shop.example/breeze.brz", getTAG(), params, new MyVolleyListener() {
                                    @Override
                                    public void onMySuccessListener(String result) {
                                        String code = ObjectUtils.getStringByJsonObj(ObjectUtils.getJsonArrgByList(result, 0), "code");
                                        if (code.equals("0")) {//已登录
                                            goFragment(href);
                                        } else if (code.equals("20")) {
                                            // The login page replaces the activity content and is
                                            // pushed on the back stack, so Back returns to this
                                            // screen.
                                            FragmentTransaction transaction=((MainActivity)getActivity()).fragmentManager.beginTransaction();
                                            transaction.addToBackStack(LoginFragment.class.getSimpleName());
                                            transaction.replace(android.R.id.content, new LoginFragment("file:///android_asset/discovery/page/styleapp/comm/login.html"));
                                            transaction.commit();
                                        }
                                    }

                                    @Override
                                    public void onMyErrorListener(VolleyError volleyError) {
                                        LogUtils.e("网络加载失败: " + volleyError.toString());
                                    }
                                });

                    }else{
                        goFragment(href);
                }
                }
            });
        }
    }

    /**
     * 跳转到SearchFragment
     * @param href
     */
    public  void  goFragment( String href){
        // isLoading is set before the transaction and cleared right after commit, so nested calls
        // during this call are ignored.
        if(!isLoading){
        if(href!=null&&href.indexOf("www.")==-1)
            href= "file:///android_asset/discovery/"+href;
            isLoading=true;
            FragmentTransaction transaction=((MainActivity)getActivity()).fragmentManager.beginTransaction();
            transaction.addToBackStack(SearchFragment.class.getSimpleName());
            // The resolved URL goes to a new SearchFragment, pushed on the back stack under
            // SearchFragment's class name.
            transaction.replace(android.R.id.content, new SearchFragment(href));
            transaction.commit();
            isLoading=false;
        }
    }

    /**
     * 加载广告区轮播图数据
     * @param resultArray
     * @throws JSONException
     */
    private void initCarrousel(JSONArray resultArray) throws JSONException {
        // 填充广告区轮播图数据
        JSONObject carrousel = resultArray.getJSONObject(1);
        LogUtils.d(carrousel.toString());
        // Banner data comes from element 1; a non-zero code keeps the previous banner adapter.
        int resultCode = carrousel.getInt("code");
        if (resultCode == 0) {
            JSONArray carrouselArray = carrousel.getJSONArray("data");
            LogUtils.d(carrouselArray.toString());
            int lenght = carrouselArray.length();
            List<Carrousel> urls = new ArrayList<Carrousel>(1);
            // hrefs stays parallel to urls: the banner at index i opens hrefs.get(i).
            List<String> hrefs = new ArrayList<String>();
            for (int i = 0; i < lenght; i++) {
                Carrousel carrouselobj = new Carrousel();
                JSONObject tmpobj = carrouselArray.getJSONObject(i);
                carrouselobj.pic = "http://www.policy-shop.example/" + tmpobj.getString(Carrousel.CARROUSEL_KEY_PIC);
                String href=tmpobj.getString("href");
                urls.add(carrouselobj);

                hrefs.add(href);
            }
            ImagePagerAdapter image = new ImagePagerAdapter(getActivity(),urls,hrefs);
            if (image != null) {
                // The handler lets the adapter report banner taps back to this fragment, where
                // handleMessage treats msg.obj as the href.
                image.setHandler(handler);
                asvp_view_pager.setAdapter(image);
                // Pages change automatically every 5000 ms; the indicator is attached after the
                // adapter is set so it can read the banner count.
                asvp_view_pager.setInterval(5000);
                cpi_indicator.setViewPager(asvp_view_pager);
                asvp_view_pager.setSwipeScrollDurationFactor(2);
                asvp_view_pager.setAutoScrollDurationFactor(10);

            }
        }
    }

    // 点击Banner后跳转
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The message object's string form is passed to goFragment, so banner links are
            // resolved like grid links.
            super.handleMessage(msg);
            goFragment(msg.obj.toString());
        }
    };


    /**
     * Opens the product detail page for a tapped card, reading the cid the card stored in its Cid
     * TextView and passing it as the cid query parameter of the detail page URL.
     */
    private class ProductItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
          LogUtils.i("当前点击viewID：");

            // Same isLoading guard as goFragment: set before the transaction and cleared right
            // after commit.
            if(!isLoading){
                isLoading=true;
                TextView t=v.findViewById(R.id.Cid);
                String cid=t.getText().toString();
                FragmentTransaction transaction=((MainActivity)getActivity()).fragmentManager.beginTransaction();
                transaction.addToBackStack(SearchFragment.class.getSimpleName());
                transaction.replace(android.R.id.content, new SearchFragment("file:///android_asset/discovery/page/styleapp/product/prodcutDetail.html?cid="+cid));
                transaction.commit();
                isLoading=false;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the banner scrolling that onPause stopped.
        asvp_view_pager.startAutoScroll();// 开始广告区自动轮播
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels every Volley request tagged with getTAG(), including load-more and collect
        // requests, so their callbacks are not delivered while the fragment is paused.
        ZxbApplication.getHttpQueues().cancelAll(getTAG());
        asvp_view_pager.stopAutoScroll();// 停止广告区自动轮播
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls the @Bind fields through the ViewBinder's unbind after the view
        // hierarchy is gone.
        super.onDestroyView();ButterKnife.unbind(this);
    }
}

/*
 * Keeps the process-wide lookup lists (areas, salaries, majors, positions, industries and two
 * category lists) that screens read through MTApplication.getInstance(). onCreate publishes the
 * singleton, sets up configuration and push, then fires one request per list through DataRequest.
 * Each request passes this object as listener, along with a distinct action tag and a
 * list-specific JSON handler. Each getter returns its field as it stands; when the field is still
 * null, the getter first fires that list's request again. The response callback in this class has
 * an empty body, and the fields are assigned only through the setters.
 */
package com.sytanor.mtpatent.activity;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.sytanor.mtpatent.entity.CategoryInfo;
import com.sytanor.mtpatent.entity.IndustryInfo;
import com.sytanor.mtpatent.entity.MajorDetailInfo;
import com.sytanor.mtpatent.entity.ProvinceInfo;
import com.sytanor.mtpatent.entity.SalaryInfo;
import com.sytanor.mtpatent.entity.StationInfo;
import com.sytanor.mtpatent.http.DataRequest;
import com.sytanor.mtpatent.http.IRequestListener;
import com.sytanor.mtpatent.json.FwCategoryListHandler;
import com.sytanor.mtpatent.json.GetAreaListHandler;
import com.sytanor.mtpatent.json.IndustryListHandler;
import com.sytanor.mtpatent.json.IndustryNewListHandler;
import com.sytanor.mtpatent.json.JyCategoryListHandler;
import com.sytanor.mtpatent.json.MaijorListHandler;
import com.sytanor.mtpatent.json.SalaryListHandler;
import com.sytanor.mtpatent.json.StationListHandler;
import com.sytanor.mtpatent.utils.APPUtils;
import com.sytanor.mtpatent.utils.ConfigManager;
import com.sytanor.mtpatent.utils.StringUtils;
import com.sytanor.mtpatent.utils.Urls;
import com.umeng.socialize.PlatformConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MTApplication extends Application implements IRequestListener {
    /** 获取地区列表 */
    private static final String GET_AREA_LIST = "get_area_list";

    /** 获取薪水 */
    private static final String GET_SALARY_LIST = "get_salary_list";

    /** 专业 */
    private static final String GET_MAJOR_LIST = "get_major_list";

    /** 职位 */
    private static final String GET_STATION_LIST = "get_station_list";

    /** 行业 */
    private static final String GET_INDUSTRY_LIST = "get_industry_list";

    /** 服务类别 */
    private static final String GET_FWCATEGORY_LIST = "get_fwcategory_list";

    /** 教育类别 */
    private static final String GET_JYCATEGORY_LIST = "get_jycategory_list";
    /**
     * Set in onCreate, so getInstance returns null for any code that runs before the Application
     * has been created.
     */
    private static MTApplication instance;

    /** 地区list */
    private List<ProvinceInfo> mProvinceInfoList;

    private List<SalaryInfo> salaryInfoList;

    private List<MajorDetailInfo> majorDetailList;

    private List<StationInfo> mStationInfoList;

    private List<IndustryInfo> mIndustryInfoList;

    private List<CategoryInfo> mfwCategoryInfoList;

    private List<CategoryInfo> mjyCategoryInfoList;

    /**
     * Loaded from the same industry URL as mIndustryInfoList, but parsed by a different handler
     * under its own action tag.
     */
    private List<IndustryInfo> mNewIndustryInfoList;

    private static final String GET_NEW_INDUSTRY_LIST = "get_new_industry_list";

    /**
     * Lazy accessor: when the field is still null it fires the new-industry request again, then
     * returns the field without waiting for that request, so callers must handle a null result.
     */
    public List<IndustryInfo> getmNewIndustryInfoList() {
        if ( null == mNewIndustryInfoList ) {
            initNewIndustryList();
        }
        return mNewIndustryInfoList;
    }

    public void setmNewIndustryInfoList(List<IndustryInfo> mNewIndustryInfoList) {
        this.mNewIndustryInfoList = mNewIndustryInfoList;
    }

    public static MTApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any request starts, so anything that reaches getInstance while the loads
        // below run sees this object rather than null.
        instance = this;
        ConfigManager.instance().init(this);
        // The push SDK is switched to debug mode and then initialised with this Application as
        // context.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        // Starts the eight lookup-list requests, one per list, each tagged with its own action
        // constant so responses can be told apart.
        initAraeList();
        initSalaryList();
        initMajorList();
        initStationList();
        initIndustryList();
        initFwCategoryList();
        initJyCategoryList();
        initNewIndustryList();
        APPUtils.configImageLoader(getApplicationContext());

        // Registers the app ID and secret or key pairs for the two social platforms used by the
        // sharing library.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    private void initAraeList() {
        // The map is left empty, so the area list is requested with no parameters; method 0 is the
        // same value every loader here passes to DataRequest.
        Map<String, String> valuePairs = new HashMap<String, String>();
        int method = 0;
        DataRequest.instance().request(Urls.getAreaListUrl(), this, method, GET_AREA_LIST, valuePairs, new GetAreaListHandler());
    }

    /**
     * 薪水
     */
    private void initSalaryList() {
        Map<String, String> valuePairs = new HashMap<String, String>();
        int method = 0;
        DataRequest.instance().request(Urls.getQuerySalaryListUrl(), this, method, GET_SALARY_LIST, valuePairs, new SalaryListHandler());
    }

    /**
     * 专业
     */
    private void initMajorList() {
        Map<String, String> valuePairs = new HashMap<String, String>();
        int method = 0;
        DataRequest.instance().request(Urls.getZhuanyeListUrl(), this, method, GET_MAJOR_LIST, valuePairs, new MaijorListHandler());
    }

    /**
     * 职位
     */
    private void initStationList() {
        Map<String, String> valuePairs = new HashMap<String, String>();
        int method = 0;
        DataRequest.instance().request(Urls.getStationListUrl(), this, method, GET_STATION_LIST, valuePairs, new StationListHandler());
    }

    /**
     * 行业
     */
    private void initIndustryList() {
        Map<String, String> valuePairs = new HashMap<String, String>();
        int method = 0;
        DataRequest.instance().request(Urls.getIndustryListUrl(), this, method, GET_INDUSTRY_LIST, valuePairs, new IndustryListHandler());
    }

    private void initNewIndustryList() {
        Map<String, String> valuePairs = new HashMap<String, String>();
        int method = 0;
        // Reuses initIndustryList's URL; only the action tag and the IndustryNewListHandler
        // differ, so the two industry fields can hold differently parsed forms of that endpoint's
        // data.
        DataRequest.instance().request(Urls.getIndustryListUrl(), this, method, GET_NEW_INDUSTRY_LIST, valuePairs, new IndustryNewListHandler());
    }

    /**
     * 服务类别
     */
    private void initFwCategoryList() {
        Map<String, String> valuePairs = new HashMap<String, String>();
        // Both category loaders share one search URL and differ only in this parent_code value
        // (000002 here, 000001 for the education list) and in their handler and action tag.
        valuePairs.put("parent_code", "000002");
        int method = 0;
        DataRequest.instance().request(Urls.getSearchFenleiListUrl(), this, method, GET_FWCATEGORY_LIST, valuePairs, new FwCategoryListHandler());
    }

    /**
     * 教育类别
     */
    private void initJyCategoryList() {
        Map<String, String> valuePairs = new HashMap<String, String>();
        valuePairs.put("parent_code", "000001");
        int method = 0;
        DataRequest.instance().request(Urls.getSearchFenleiListUrl(), this, method, GET_JYCATEGORY_LIST, valuePairs, new JyCategoryListHandler());
    }

    /**
     * 登录状态
     *
     * @return true 处于登录状态， false 处于未登录状态
     */
    public boolean isLogin() {
        // Login is judged only by a non-empty stored user ID; nothing here checks it with the
        // server.
        if ( StringUtils.stringIsEmpty(ConfigManager.instance().getUserID()) ) {
            return false;
        }
        return true;
    }

    /**
     * Same lazy pattern as the other getters: a null field re-triggers initAraeList, and the
     * current, possibly still null, field is returned.
     */
    public List<ProvinceInfo> getProvinceInfoList() {
        if ( null == mProvinceInfoList ) {
            initAraeList();
        }
        return mProvinceInfoList;
    }

    public void setProvinceInfoList(List<ProvinceInfo> mProvinceInfoList) {
        this.mProvinceInfoList = mProvinceInfoList;
    }

    public List<SalaryInfo> getSalaryInfoList() {
        if ( null == salaryInfoList ) {
            initSalaryList();
        }
        return salaryInfoList;
    }

    public void setSalaryInfoList(List<SalaryInfo> salaryInfoList) {
        this.salaryInfoList = salaryInfoList;
    }

    public List<MajorDetailInfo> getMajorDetailList() {
        if ( null == majorDetailList ) {
            initMajorList();
        }
        return majorDetailList;
    }

    public void setMajorDetailList(List<MajorDetailInfo> majorDetailList) {
        this.majorDetailList = majorDetailList;
    }

    public List<StationInfo> getStationInfoList() {
        if ( null == mStationInfoList ) {
            initStationList();
        }
        return mStationInfoList;
    }

    public List<IndustryInfo> getIndustryInfoList() {
        if ( null == mIndustryInfoList ) {
            initIndustryList();
        }
        return mIndustryInfoList;
    }

    public void setIndustryInfoList(List<IndustryInfo> mIndustryInfoList) {
        this.mIndustryInfoList = mIndustryInfoList;
    }

    public void setStationInfoList(List<StationInfo> mStationInfoList) {
        this.mStationInfoList = mStationInfoList;
    }

    public List<CategoryInfo> getMjyCategoryInfoList() {
        if ( null == mjyCategoryInfoList ) {
            initJyCategoryList();
        }
        return mjyCategoryInfoList;
    }

    public void setMjyCategoryInfoList(List<CategoryInfo> mjyCategoryInfoList) {
        this.mjyCategoryInfoList = mjyCategoryInfoList;
    }

    public List<CategoryInfo> getMfwCategoryInfoList() {
        if ( null == mfwCategoryInfoList ) {
            initFwCategoryList();
        }
        return mfwCategoryInfoList;
    }

    public void setMfwCategoryInfoList(List<CategoryInfo> mfwCategoryInfoList) {
        this.mfwCategoryInfoList = mfwCategoryInfoList;
    }

    @Override
    public void notify(String action, String resultCode, String resultMsg, Object obj) {

    }
}

/*
 * Two-pane location picker. The left list holds provinces copied from MTApplication, and the right
 * list shows the cities of the province tapped last. Tapping a province marks it and refills the
 * city pane in place. Tapping a city marks it, sends its id and name in an Intent to the
 * PopCallBack, and closes. The tvplaceall view sends an empty cityId with a fixed label.
 */
package com.sytanor.mtpatent.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.MTApplication;
import com.sytanor.mtpatent.adapter.CityChooseAdapter;
import com.sytanor.mtpatent.adapter.ProvinceAdapter;
import com.sytanor.mtpatent.entity.CityInfo;
import com.sytanor.mtpatent.entity.ProvinceInfo;
import com.sytanor.mtpatent.listener.PopCallBack;
import com.sytanor.mtpatent.utils.APPUtils;

import java.util.ArrayList;
import java.util.List;

public class PlacePopupWindow extends PopupWindow implements PopupWindow.OnDismissListener{

    private Activity mContext;
    private ListView mProvinceListView;
    private ProvinceAdapter mProvinceAdapter;
    /**
     * Separate list whose ProvinceInfo objects are shared with the application data, so selection
     * flags persist across popups.
     */
    private List<ProvinceInfo> mProvinceInfoList = new ArrayList<>();
    private ListView mCityListView;
    private CityChooseAdapter mCityAdapter;
    /**
     * Empty until a province is tapped. The city adapter holds this instance, so it is only ever
     * refilled in place.
     */
    private List<CityInfo> mCityList = new ArrayList<>();
    private View rootView;
    private PopCallBack mPopCallBack;
    private TextView tvplaceall;


    public PlacePopupWindow(Activity context, PopCallBack click){
        super(context);
        mContext = context;
        mPopCallBack = click;
        rootView = LayoutInflater.from(context).inflate(R.layout.pop_place, null);
        setContentView(rootView);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable());
        setWidth(APPUtils.getScreenWidth(context) - APPUtils.dip2px(context,21));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
        initEvent();

    }

    private void initView(){
        mProvinceListView = (ListView) rootView.findViewById(R.id.lv_province);
        mCityListView = (ListView) rootView.findViewById(R.id.lv_city);
        mProvinceInfoList.clear();
        // Copies the application's current province list each time a popup is built.
        mProvinceInfoList.addAll(MTApplication.getInstance().getProvinceInfoList());

        mProvinceAdapter = new ProvinceAdapter(mContext,mProvinceInfoList);
        mProvinceListView.setAdapter(mProvinceAdapter);
        mCityAdapter = new CityChooseAdapter(mContext,mCityList);
        mCityListView.setAdapter(mCityAdapter);

        // Must be found before initEvent, which attaches its click listener.
        tvplaceall=(TextView)rootView.findViewById(R.id.tvplaceall);

    }

    private void initEvent(){
        this.setOnDismissListener(this);
        mProvinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // One province is left selected. For a tap at position 3, every other index is
                // cleared.
                for (int i = 0 ; i < mProvinceInfoList.size() ; i++){
                    if (i == position){
                        mProvinceInfoList.get(position).setIsSeleced(true);
                    }else {
                        mProvinceInfoList.get(i).setIsSeleced(false);
                    }
                }

                mProvinceAdapter.notifyDataSetChanged();

                // Flags on the incoming CityInfo objects are not reset here. A city chosen earlier
                // under the same province still shows as selected until another city is tapped.
                mCityList.clear();
                mCityList.addAll(mProvinceInfoList.get(position).getCityInfoList());
                mCityAdapter.notifyDataSetChanged();

            }
        });

        mCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Resets flags only within the current province's cities.
                for (int i = 0 ; i < mCityList.size() ; i++){
                    if (i == position){
                        mCityList.get(position).setIsSeleced(true);
                    }else {
                        mCityList.get(i).setIsSeleced(false);
                    }
                }

                mCityAdapter.notifyDataSetChanged();

                Intent intent = new Intent();
                // Passes the city's id and name values exactly as CityInfo returns them.
                intent.putExtra("cityId",mCityList.get(position).getId());
                intent.putExtra("cityName",mCityList.get(position).getName());
                mPopCallBack.onClicked(intent);
                dismiss();
            }
        });

        // Bypasses both lists and leaves all selected flags unchanged.
        tvplaceall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("cityId","");
                intent.putExtra("cityName","地点");
                mPopCallBack.onClicked(intent);
                dismiss();
            }
        });
    }

    @Override
    public void onDismiss() {

    }
}

/*
 * Parses a two-level area tree in which each oneAreaList element becomes a ProvinceInfo and its
 * nextArea array becomes that province's CityInfo list. The finished list goes to the
 * MTApplication singleton, and nothing is kept on the handler.
 */
package com.sytanor.mtpatent.json;

import com.sytanor.mtpatent.activity.MTApplication;
import com.sytanor.mtpatent.entity.CityInfo;
import com.sytanor.mtpatent.entity.ProvinceInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetAreaListHandler extends JsonHandler {

	public GetAreaListHandler() {
	}

	@Override
	protected void parseJson(JSONObject obj) throws Exception {
		JSONArray arr = obj.optJSONArray("oneAreaList");
		if (arr != null) {
			List<ProvinceInfo> mProvinceInfoList = new ArrayList<ProvinceInfo>();
			ProvinceInfo mProvinceInfo = null;
			for (int i = 0; i < arr.length(); i++) {
				// A non-object element yields null here, and the nextArea lookup on it then
				// throws. JsonHandler turns that into a failure result.
				JSONObject mAreaObj = arr.optJSONObject(i);
				mProvinceInfo = new ProvinceInfo(mAreaObj);
				JSONArray mCityArr = mAreaObj.optJSONArray("nextArea");
				CityInfo mCityInfo = null;
				// A province without nextArea still gets an empty, non-null city list.
				List<CityInfo> mCityInfoList = new ArrayList<CityInfo>();
				if (mCityArr != null) {
					for (int j = 0; j < mCityArr.length(); j++) {
						mCityInfo = new CityInfo(mCityArr.optJSONObject(j));
						mCityInfoList.add(mCityInfo);
					}
				}
				mProvinceInfo.setCityInfoList(mCityInfoList);
				mProvinceInfoList.add(mProvinceInfo);
			}
			// The list is stored only when oneAreaList exists; otherwise the list stored earlier
			// is left unchanged.
			MTApplication.getInstance().setProvinceInfoList(mProvinceInfoList);
		}
	}
}

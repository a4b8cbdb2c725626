/*
 * Fills a GoodsInfo list from either the AllTrading or the xinpin array of the data object.
 * AllTrading is preferred when both are present.
 */
package com.sytanor.mtpatent.json;

import com.sytanor.mtpatent.entity.GoodsInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsInfoListHandler extends JsonHandler {

	// 商品列表

	private List<GoodsInfo> goodsInfoList;

	public GoodsInfoListHandler() {
		goodsInfoList = new ArrayList<GoodsInfo>();
	}

	public List<GoodsInfo> getGoodsInfoList() {
		return goodsInfoList;
	}

	@Override
	protected void parseJson(JSONObject obj) throws Exception {
		JSONArray allArr = obj.optJSONArray("AllTrading");
		JSONArray newArr = obj.optJSONArray("xinpin");
		JSONObject goodObj;
		GoodsInfo mGoodsInfo;
		// The list is cleared only when one of the arrays exists. A response with neither keeps
		// the goods from the previous parse, while an AllTrading array of 3 items replaces any
		// earlier 5 with those 3.
		if (allArr != null) {
			goodsInfoList.clear();
			for (int i = 0; i < allArr.length(); i++) {
				goodObj = allArr.getJSONObject(i);
				mGoodsInfo = new GoodsInfo(goodObj);
				goodsInfoList.add(mGoodsInfo);
			}
		} else if (newArr != null) {
			goodsInfoList.clear();
			for (int i = 0; i < newArr.length(); i++) {
				goodObj = newArr.getJSONObject(i);
				mGoodsInfo = new GoodsInfo(goodObj);
				goodsInfoList.add(mGoodsInfo);

			}
		}
	}
}

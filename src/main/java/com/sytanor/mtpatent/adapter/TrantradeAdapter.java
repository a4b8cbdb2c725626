/*
 * Lays out a list of industry categories two to a ListView row and lets the user pick at most one
 * of them. getCount and getView map row r to item 2r on the left and item 2r+1 on the right, and
 * hide the right cell when the last row has only one item. Each click restyles the visible rows,
 * highlights the tapped cell, and replaces the contents of TransactionActivity's static maps
 * selecthyPositinoMap and selecthynameMap with that category's code and name, keyed by row. The
 * click handlers look those values up in MTApplication's industry list at the same indices, not in
 * the adapter's own list. getView reads the same maps back on every bind to choose each cell's
 * highlight.
 */
package com.sytanor.mtpatent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.MTApplication;
import com.sytanor.mtpatent.activity.service.TransactionActivity;
import com.sytanor.mtpatent.entity.IndustryInfo;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/*
    用于展示行业类别
    Shows industry categories two per row: item 2*row on the left, item 2*row+1 on the right.
    Selection lives in the static maps on TransactionActivity, not in this adapter.
 */
public class TrantradeAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The categories shown by the rows, stored as passed in, so their size and order decide the
     * row count and which category sits in each cell.
     */
    private List<IndustryInfo> list;
    private int leftcount=0;
    private int rightcount=0;
    public TrantradeAdapter(Context mContext, List<IndustryInfo> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Rows are the item count halved and rounded up: 25 items give 25/2 + 25%2 = 12 + 1 = 13 rows,
     * the last holding only item 24; an empty list gives 0 rows.
     */
    @Override
    public int getCount() {//假设总数是24 显示12行
        return list.size()/2+list.size()%2;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Binds one row: fills both TextViews, installs both click handlers again so they capture this
     * row's position, then restyles each cell from the static selection maps. Views are recycled,
     * so every text, colour, background and visibility set here has to be set again for each row.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_new_trade_type, null);
            holder = new ViewHolder();

            //获取数据name
            holder.mNameTv = (TextView) convertView.findViewById(R.id.tv_name);
            holder.mSecondTv = (TextView) convertView.findViewById(R.id.tv_name1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Same formula as getCount; 5 items give allrows = 3.
        int allrows=list.size()/2+list.size()%2;//总共显示多少行

        //右侧item点击事件
        holder.mSecondTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Climbing three parents from the tapped TextView reaches the ListView only while
                // the row stays RelativeLayout, then LinearLayout, then the two TextViews; the
                // loop below casts along the same nesting, so changing item_new_trade_type breaks
                // these casts.
                TextView tvcur=(TextView)v;
                //获取所有行的textview 将其状态进行修改
                ListView allList=(ListView)tvcur.getParent().getParent().getParent();
                // getChildCount covers only rows currently on screen; rows scrolled off are
                // restyled from the selection maps when getView binds them again.
                for(int i=0;i<allList.getChildCount();i++) {
                    RelativeLayout rlbody = (RelativeLayout) allList.getChildAt(i);
                    if(rlbody instanceof RelativeLayout){
                    LinearLayout lltext =(LinearLayout)rlbody.getChildAt(0);
                    TextView firstTxt = (TextView) lltext.getChildAt(0);
                    TextView secondTxt = (TextView) lltext.getChildAt(1);
                    // Text colour doubles as the selected flag: any white cell in any visible row,
                    // left or right, goes back to grey, so only the tapped cell ends up
                    // highlighted.
                    if (firstTxt.getCurrentTextColor() ==
                            Color.parseColor("#ffffff")) {
                        //“#ffffff”是白色，表示已选中,恢复为未选中样式
                        firstTxt.setTextColor(Color.parseColor("#595656"));
                        firstTxt.setBackgroundResource(R.drawable.common_ip_grey_bg);
                    }
                    if (secondTxt.getCurrentTextColor() ==
                            Color.parseColor("#ffffff")) {
                        //“#ffffff”是白色，表示已选中,恢复为未选中样式
                        secondTxt.setTextColor(Color.parseColor("#595656"));
                        secondTxt.setBackgroundResource(R.drawable.common_ip_grey_bg);
                    }
                    }
                }
                //设置点击字体的颜色
                tvcur.setTextColor(Color.parseColor("#ffffff"));
                tvcur.setBackgroundResource(R.drawable.common_ip_red_bg);
                // Clearing both maps before the put keeps at most one selection in total, across
                // both columns and all rows.
                TransactionActivity.selecthyPositinoMap.clear();
                TransactionActivity.selecthynameMap.clear();
                //获取行业编号
                if(position==0){
                    // Row r's right cell is item 2r+1, so row 3 gives index 7; the map key is the
                    // row number, not the item index.
                    TransactionActivity.selecthyPositinoMap.put(position,MTApplication.getInstance().getmNewIndustryInfoList().get(position+1).getCatCode());
                    TransactionActivity.selecthynameMap.put(position,MTApplication.getInstance().getmNewIndustryInfoList().get(position+1).getCatName());
                }else{
                    TransactionActivity.selecthyPositinoMap.put(position,MTApplication.getInstance().getmNewIndustryInfoList().get(position*2+1).getCatCode());
                    TransactionActivity.selecthynameMap.put(position,MTApplication.getInstance().getmNewIndustryInfoList().get(position*2+1).getCatName());
                }
            }
        });

        //左侧item点击事件
        holder.mNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                TextView tvcur=(TextView)v;
                //获取所有行的textview 将其状态进行修改
                ListView allList=(ListView)tvcur.getParent().getParent().getParent();
                // Same reset pass as in the right-cell handler.
                for(int i=0;i<allList.getChildCount();i++){
                    RelativeLayout rlbody=(RelativeLayout)allList.getChildAt(i);
                    if(rlbody instanceof RelativeLayout){
                    LinearLayout lltext=(LinearLayout)rlbody.getChildAt(0);
                    TextView firstTxt=(TextView) lltext.getChildAt(0);
                    TextView secondTxt=(TextView)lltext.getChildAt(1);
                    if(firstTxt.getCurrentTextColor()==
                            Color.parseColor("#ffffff")){
                        //“#ffffff”是白色，表示已选中,恢复为未选中样式
                        firstTxt.setTextColor(Color.parseColor("#595656"));
                        firstTxt.setBackgroundResource(R.drawable.common_ip_grey_bg);
                    }
                    if(secondTxt.getCurrentTextColor()==
                            Color.parseColor("#ffffff")){
                        //“#ffffff”是白色，表示已选中,恢复为未选中样式
                        secondTxt.setTextColor(Color.parseColor("#595656"));
                        secondTxt.setBackgroundResource(R.drawable.common_ip_grey_bg);
                    }
                    }
                }
                //设置点击字体的颜色
                    tvcur.setTextColor(Color.parseColor("#ffffff"));
                    tvcur.setBackgroundResource(R.drawable.common_ip_red_bg);
                TransactionActivity.selecthyPositinoMap.clear();
                TransactionActivity.selecthynameMap.clear();
                //获取行业编号
                if(position==0){
                    // Row r's left cell is item 2r, so row 3 gives index 6; left and right cells
                    // of one row use the same row key.
                    TransactionActivity.selecthyPositinoMap.put(position,MTApplication.getInstance().getmNewIndustryInfoList().get(position).getCatCode());
                    TransactionActivity.selecthynameMap.put(position,MTApplication.getInstance().getmNewIndustryInfoList().get(position).getCatName());
                }else{
                    TransactionActivity.selecthyPositinoMap.put(position,MTApplication.getInstance().getmNewIndustryInfoList().get(position*2).getCatCode());
                    TransactionActivity.selecthynameMap.put(position,MTApplication.getInstance().getmNewIndustryInfoList().get(position*2).getCatName());
                }
            }
        });

        // Made visible on every bind because a recycled view may come from the last row, where the
        // catch block below hid this cell.
        holder.mSecondTv.setVisibility(View.VISIBLE);
        //第一行
        if(position==0){
            //先设置第一个左侧的item
                holder.mNameTv.setText(list.get(position).getCatName());
            //判断修改后台数据时页面显示是否选中
            if(TransactionActivity.selecthynameMap!=null){
                // Each map entry's name is compared with this cell's category name: a match gives
                // white text on the red background, a mismatch grey text on the grey background.
                // With several entries the last one iterated decides, and with an empty map no
                // colour is set, so the cell keeps the style of the recycled view. The same check
                // repeats for each cell below.
                Iterator it = TransactionActivity.selecthyPositinoMap.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<Integer, String> entry = (Map.Entry<Integer, String>) it.next();
                    String hyname = TransactionActivity.selecthynameMap.get(entry.getKey());
                    if(list.get(position).getCatName().equals(hyname)){
                        holder.mNameTv.setTextColor(Color.parseColor("#ffffff"));
                        holder.mNameTv.setBackgroundResource(R.drawable.common_ip_red_bg);
                    }else{
                        holder.mNameTv.setTextColor(Color.parseColor("#595656"));
                        holder.mNameTv.setBackgroundResource(R.drawable.common_ip_grey_bg);
                    }
                }
            }
            // Row 0 reads item 1 outside the try block below, so the list must hold at least two
            // items; with one item getCount is 1 and this get goes past the end.
            holder.mSecondTv.setText(list.get(position+1).getCatName());
            //判断修改后台数据时页面显示是否选中
            if(TransactionActivity.selecthynameMap!=null){
                Iterator it = TransactionActivity.selecthyPositinoMap.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<Integer, String> entry = (Map.Entry<Integer, String>) it.next();
                    String hyname = TransactionActivity.selecthynameMap.get(entry.getKey());
                    if(list.get(position+1).getCatName().equals(hyname)){
                        holder.mSecondTv.setTextColor(Color.parseColor("#ffffff"));
                        holder.mSecondTv.setBackgroundResource(R.drawable.common_ip_red_bg);
                    }else{
                        holder.mSecondTv.setTextColor(Color.parseColor("#595656"));
                        holder.mSecondTv.setBackgroundResource(R.drawable.common_ip_grey_bg);
                    }
                }
            }
        }else{
            if(position/2+1<=allrows){
                // Row r's left cell shows item 2r, e.g. row 4 shows index 8.
                holder.mNameTv.setText(list.get(position*2).getCatName());
                //判断修改后台数据时页面显示是否选中
                if(TransactionActivity.selecthynameMap!=null){
                    Iterator it = TransactionActivity.selecthyPositinoMap.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<Integer, String> entry = (Map.Entry<Integer, String>) it.next();
                        String hyname = TransactionActivity.selecthynameMap.get(entry.getKey());
                        if(list.get(position*2).getCatName().equals(hyname)){
                            holder.mNameTv.setTextColor(Color.parseColor("#ffffff"));
                            holder.mNameTv.setBackgroundResource(R.drawable.common_ip_red_bg);
                        }else{
                            holder.mNameTv.setTextColor(Color.parseColor("#595656"));
                            holder.mNameTv.setBackgroundResource(R.drawable.common_ip_grey_bg);
                        }
                    }
                }
            }
            // The right cell is bound inside a try because, on the last row of an odd-sized list,
            // index 2r+1 equals the size: 5 items give 3 rows, and row 2 asks for index 5, which
            // List.get rejects with IndexOutOfBoundsException.
            try{
                // From here this cell's view id is the row number instead of tv_name1 (row 0 keeps
                // tv_name1), so it is reached through the holder, not by
                // findViewById(R.id.tv_name1).
                holder.mSecondTv.setId(position);
                holder.mSecondTv.setText(list.get(position*2+1).getCatName());
                //判断修改后台数据时页面显示是否选中
                if(TransactionActivity.selecthynameMap!=null){
                    Iterator it = TransactionActivity.selecthyPositinoMap.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<Integer, String> entry = (Map.Entry<Integer, String>) it.next();
                        String hyname = TransactionActivity.selecthynameMap.get(entry.getKey());
                        if(list.get(position*2+1).getCatName().equals(hyname)){
                            holder.mSecondTv.setTextColor(Color.parseColor("#ffffff"));
                            holder.mSecondTv.setBackgroundResource(R.drawable.common_ip_red_bg);
                        }else{
                            holder.mSecondTv.setTextColor(Color.parseColor("#595656"));
                            holder.mSecondTv.setBackgroundResource(R.drawable.common_ip_grey_bg);
                        }
                    }
                }

            }catch (Exception ex){
                //最后一行只有一个item时隐藏右侧的空textview
                RelativeLayout rlbody=(RelativeLayout)convertView.findViewById(R.id.allcontent);
                // The right cell is reached through the row root allcontent and its LinearLayout,
                // the nesting the click handlers also assume; this block runs for any Exception
                // thrown in the try.
                if(rlbody instanceof RelativeLayout){
                    LinearLayout lltext =(LinearLayout)rlbody.getChildAt(0);
                    TextView secondTxt = (TextView) lltext.getChildAt(1);
                    // A recycled row may still show another row's name here, so it is emptied
                    // first; only an empty right cell is hidden. INVISIBLE keeps its space, so the
                    // left cell stays at the same width.
                    secondTxt.setText("");
                    if(secondTxt.getText().toString().equals("")){
                        secondTxt.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }


        return convertView;
    }

    /**
     * Caches a row's two cells so recycled views skip findViewById; stored as the row's tag.
     */
    private class ViewHolder {
        TextView mNameTv;//左侧的tv
        TextView mSecondTv;//右侧textview
    }
}

/*
 * Shows a list of industry categories two per row and lets each half of a row be selected on its
 * own. getCount gives ceil(n/2) rows, and getView fills row p with items 2p and 2p+1, hiding the
 * right text when the last row has no second item. Each half is painted from the static left and
 * right selection maps in IpJyFragment. The click listeners toggle a half by reading its current
 * text color, then add or remove the row index in the matching map along with the category code
 * from MTApplication's industry list. The maps outlive recycled views, so every bind repaints from
 * them.
 */
package com.sytanor.mtpatent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.MTApplication;
import com.sytanor.mtpatent.entity.IndustryInfo;
import com.sytanor.mtpatent.fragment.IpJyFragment;

import java.util.List;

/**
 * IP交易行业类别适配器
 * Adapter for the IP trade industry categories, shown two per row: row p holds items 2p (left)
 * and 2p+1 (right).
 */

public class IPtradeAdapter extends BaseAdapter {
    private Context mContext;
    private List<IndustryInfo> list;

    private int leftcount=0;
    private int rightcount=0;

    public IPtradeAdapter(Context context, List<IndustryInfo> list) {
        this.mContext = context;
        this.list = list;
    }
    @Override
    public int getCount() {

        // Rounds up so an odd count gets a final half-filled row: 5 items give 5/2 + 5%2 = 2 + 1 =
        // 3 rows.
        return list.size()/2 + list.size()%2;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }


    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // Only a fresh row inflates the layout and looks up its two text views; a recycled row
        // reuses the holder stored in its tag.
        if (convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_new_trade_type, null);
            holder = new ViewHolder();


            holder.mNameTv = (TextView) convertView.findViewById(R.id.tv_name);

            holder.mSecondTv = (TextView) convertView.findViewById(R.id.tv_name1);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Same ceil(n/2) row count as getCount.
        final int allrows=list.size()/2 + list.size()%2;


        // Selection state is kept by row in the fragment's maps and shown by the text color: white
        // means selected and grey means not. Each bind sets the color from the maps, and each click
        // toggles by reading the current color.
        holder.mSecondTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView tvselected= (TextView) v;
                // White text is the selection flag: a white half is deselected on click, and a
                // half in any other color is selected.
                if (tvselected.getCurrentTextColor()==Color.parseColor("#ffffff"))
                {
                    if (position==0){
                        tvselected.setTextColor(Color.parseColor("#595656"));
                        tvselected.setBackgroundResource(R.drawable.common_ip_grey_bg);
                        // Keys are row indexes, not item indexes, so the right item of row 2 (item
                        // 5) is stored and removed under key 2.
                        IpJyFragment.selectRightPositinoMap.remove(position);
                    }else{
                        tvselected.setTextColor(Color.parseColor("#595656"));
                        tvselected.setBackgroundResource(R.drawable.common_ip_grey_bg);
                        IpJyFragment.selectRightPositinoMap.remove(position);
                    }


                }else {
                    if (position==0){
                        tvselected.setTextColor(Color.parseColor("#ffffff"));
                        tvselected.setBackgroundResource(R.drawable.common_ip_red_bg);
                        // For row 0 this reads index 1, the same index position*2+1 gives in the
                        // other branch.
                        IpJyFragment.selectRightPositinoMap.put(position, MTApplication.getInstance().getmNewIndustryInfoList().get(position+1).getCatCode());

                    }else{
                        tvselected.setTextColor(Color.parseColor("#ffffff"));
                        tvselected.setBackgroundResource(R.drawable.common_ip_red_bg);
                        // The right item of row p is index 2p+1 in MTApplication's industry list;
                        // for example, row 3 stores the code at index 7.
                        IpJyFragment.selectRightPositinoMap.put(position, MTApplication.getInstance().getmNewIndustryInfoList().get(position*2+1).getCatCode());
                    }

                }


            }
        });


        holder.mNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView tvselected= (TextView) v;
                if (tvselected.getCurrentTextColor()==Color.parseColor("#ffffff"))
                {
                    if (position==0){
                        tvselected.setTextColor(Color.parseColor("#595656"));
                        tvselected.setBackgroundResource(R.drawable.common_ip_grey_bg);
                        IpJyFragment.selectLeftPositinoMap.remove(position);
                    }else{
                        tvselected.setTextColor(Color.parseColor("#595656"));
                        tvselected.setBackgroundResource(R.drawable.common_ip_grey_bg);
                        IpJyFragment.selectLeftPositinoMap.remove(position);
                    }

                }else {
                    if (position==0){
                        tvselected.setTextColor(Color.parseColor("#ffffff"));
                        tvselected.setBackgroundResource(R.drawable.common_ip_red_bg);
                        // For row 0 this reads index 0, the same index position*2 gives in the
                        // other branch.
                        IpJyFragment.selectLeftPositinoMap.put(position, MTApplication.getInstance().getmNewIndustryInfoList().get(position).getCatCode());
                    }else{
                        tvselected.setTextColor(Color.parseColor("#ffffff"));
                        tvselected.setBackgroundResource(R.drawable.common_ip_red_bg);
                        // The left item of row p is index 2p; for example, row 3 stores the code
                        // at index 6.
                        IpJyFragment.selectLeftPositinoMap.put(position, MTApplication.getInstance().getmNewIndustryInfoList().get(position*2).getCatCode());
                    }
                }
            }
        });


        // Undoes the hide that the catch block below leaves on a view recycled from the last row
        // of an odd-length list.
        holder.mSecondTv.setVisibility(View.VISIBLE);
        // Colors and backgrounds are set from the maps on every bind, so a recycled view does not
        // keep the selection of the row it showed before.
        holder.mNameTv.setTextColor(Color.parseColor(IpJyFragment.selectLeftPositinoMap.containsKey(position) ? "#ffffff" : "#595656"));
        holder.mNameTv.setBackgroundResource(IpJyFragment.selectLeftPositinoMap.containsKey(position) ? R.drawable.common_ip_red_bg : R.drawable.common_ip_grey_bg);
        holder.mSecondTv.setTextColor(Color.parseColor(IpJyFragment.selectRightPositinoMap.containsKey(position) ? "#ffffff" : "#595656"));
        holder.mSecondTv.setBackgroundResource(IpJyFragment.selectRightPositinoMap.containsKey(position) ? R.drawable.common_ip_red_bg : R.drawable.common_ip_grey_bg);
        // Row 0 reads items 0 and 1 directly, which needs at least two items in the list.
        if(position == 0){
            holder.mNameTv.setText(list.get(position).getCatName());
            holder.mSecondTv.setText(list.get(position+1).getCatName());
        }else if ((position/2)+1 <=allrows) {

            holder.mNameTv.setText(list.get(position*2).getCatName());

            try{

                holder.mSecondTv.setId(position);
                // When index 2p+1 is past the end, List.get throws and the catch hides the right
                // text; for example, row 2 of 5 items asks for index 5.
                holder.mSecondTv.setText(list.get(position*2+1).getCatName());

            }catch (Exception e){
                // 奇数个条目时，最后一行右侧没有数据，隐藏空的文本
                RelativeLayout rlbody= (RelativeLayout) convertView.findViewById(R.id.allcontent);
                // The cast above has already passed, so this is false only when no allcontent view
                // was found.
                if (rlbody instanceof  RelativeLayout){
                    // Reaches the right-hand text by layout position, as the second child of the
                    // first LinearLayout inside allcontent.
                    TextView secondTxt= (TextView) ((LinearLayout)rlbody.getChildAt(0)).getChildAt(1);
                    // A recycled row may still show another row's name here, so it is
                    // emptied first; hidden only while its text is empty.
                    secondTxt.setText("");
                    if (secondTxt.getText().toString().equals("")){
                        secondTxt.setVisibility(View.INVISIBLE);
                    }

                }

            }

        }
        return convertView;
    }

    /**
     * Caches the left and right text views of one row view between binds.
     */
    private class ViewHolder {
        TextView mNameTv;
        TextView mSecondTv;

    }


}

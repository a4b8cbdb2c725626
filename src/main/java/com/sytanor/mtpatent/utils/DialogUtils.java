/*
 * Builds three untitled category-picking dialogs on one pattern. The single-list dialog reports a
 * tap straight to its listener by position. The two two-list dialogs report nothing per tap,
 * because their adapters write picks into static maps of the opening screen; 确定 only dismisses and
 * calls listener.onClick, after which that screen reads the maps. 取消 only dismisses, and picks
 * already toggled in JyCategoryAdapter stay in IpJyFragment's map. createDialog and initButtons
 * hold the set-up the dialogs share.
 */
package com.sytanor.mtpatent.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.adapter.IPtradeAdapter;
import com.sytanor.mtpatent.adapter.NewRadioCategoryAdapter;
import com.sytanor.mtpatent.adapter.TrantradeAdapter;
import com.sytanor.mtpatent.entity.CategoryInfo;
import com.sytanor.mtpatent.entity.IndustryInfo;
import com.sytanor.mtpatent.fragment.IpJyFragment;
import com.sytanor.mtpatent.listener.MyClickJyListener;
import com.sytanor.mtpatent.listener.MyItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类选择对话框: the category pickers of the IP lists and publish forms. The picks of the two
 * two-list dialogs are kept in the static maps of the screen that opened them (IpJyFragment,
 * TransactionActivity), which its confirm callback then reads.
 */
public class DialogUtils {

    /**
     * 服务分类: one list; a tap closes the dialog and hands the position in the list to the listener.
     */
    public static void showCategoryDialog(Context mContext, List<CategoryInfo> list,
                                          final MyItemClickListener listener) {
        final Dialog dialog = createDialog(mContext, R.layout.dialog_category);
        // Names are copied in list order, so the tapped position indexes straight back into the
        // CategoryInfo list.
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            names.add(list.get(i).getCategoryName());
        }
        ListView mCategoryLv = (ListView) dialog.findViewById(R.id.lv_category);
        mCategoryLv.setAdapter(new ArrayAdapter<String>(mContext, R.layout.item_new_ip_type, R.id.tv_name, names));
        mCategoryLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissed before the callback, so the dialog is already closing whatever the
                // listener does next.
                dialog.dismiss();
                listener.onItemClick(view, position);
            }
        });
        dialog.show();
    }

    /**
     * IP交易筛选: patent categories (several may be picked, kept in IpJyFragment.selectzlPositinoMap
     * by position) above the industries two per row (IPtradeAdapter, kept in the fragment's left and
     * right maps). 确定 closes the dialog and calls listener.onClick.
     */
    public static void showNewCategoryDialog(Context mContext, List<CategoryInfo> categoryList,
                                             List<IndustryInfo> industryList, final MyClickJyListener listener) {
        // The category list gets the multi-pick JyCategoryAdapter and the industry list gets
        // IPtradeAdapter, both in one layout.
        final Dialog dialog = createDialog(mContext, R.layout.dialog_ip_category);
        ((ListView) dialog.findViewById(R.id.lv_category)).setAdapter(new JyCategoryAdapter(mContext, categoryList));
        ((ListView) dialog.findViewById(R.id.lv_industry)).setAdapter(new IPtradeAdapter(mContext, industryList));
        // Wires 取消 and 确定; the layout must define btn_cancel and btn_confirm.
        initButtons(dialog, listener);
        dialog.show();
    }

    /**
     * 发布交易的分类: one patent category (NewRadioCategoryAdapter) and one industry (TrantradeAdapter),
     * kept in TransactionActivity's maps. 确定 closes the dialog and calls listener.onClick.
     */
    public static void showRadioCategoryDialog(Context mContext, List<CategoryInfo> categoryList,
                                               List<IndustryInfo> industryList, final MyClickJyListener listener) {
        // Same layout as the filter dialog; only the adapters differ, so the same ids and buttons
        // apply.
        final Dialog dialog = createDialog(mContext, R.layout.dialog_ip_category);
        ((ListView) dialog.findViewById(R.id.lv_category)).setAdapter(new NewRadioCategoryAdapter(mContext, categoryList));
        ((ListView) dialog.findViewById(R.id.lv_industry)).setAdapter(new TrantradeAdapter(mContext, industryList));
        initButtons(dialog, listener);
        dialog.show();
    }

    /**
     * requestWindowFeature has to come before setContentView, because Android rejects window
     * features requested after content is set.
     */
    private static Dialog createDialog(Context mContext, int layoutId) {
        Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        return dialog;
    }

    /**
     * Shared by both two-list dialogs. Neither button reports which items were picked; the screen
     * has to read its maps itself.
     */
    private static void initButtons(final Dialog dialog, final MyClickJyListener listener) {
        Button mCancelBtn = (Button) dialog.findViewById(R.id.btn_cancel);
        Button mConfirmBtn = (Button) dialog.findViewById(R.id.btn_confirm);
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing first means the listener already sees a dialog that is going away.
                dialog.dismiss();
                listener.onClick(v);
            }
        });
    }

    /**
     * Patent categories of the IP trade filter; a tap toggles one (white on red = picked, as in
     * IPtradeAdapter).
     */
    private static class JyCategoryAdapter extends BaseAdapter {
        /**
         * Used to inflate recycled rows.
         */
        private Context mContext;
        /**
         * The same list the dialog shows; map keys are positions in it.
         */
        private List<CategoryInfo> list;

        JyCategoryAdapter(Context context, List<CategoryInfo> list) {
            this.mContext = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row keeps its old view. Text, colours and click listener are all reset
            // below, so no state from the row's previous position shows.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_new_ip_type, null);
            }
            TextView mNameTv = (TextView) convertView.findViewById(R.id.tv_name);
            mNameTv.setText(list.get(position).getCategoryName());
            // The state shown comes from the static map rather than the view, so scrolled,
            // recycled or reopened rows show picks made earlier.
            setSelected(mNameTv, IpJyFragment.selectzlPositinoMap.containsKey(position));
            mNameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The map is keyed by position, so a second tap on the same entry removes it.
                    // The stored value is the category's code, and the keys are only meaningful
                    // for this list order.
                    if (IpJyFragment.selectzlPositinoMap.containsKey(position)) {
                        IpJyFragment.selectzlPositinoMap.remove(position);
                        setSelected((TextView) v, false);
                    } else {
                        IpJyFragment.selectzlPositinoMap.put(position, list.get(position).getCategoryCode());
                        setSelected((TextView) v, true);
                    }
                }
            });
            return convertView;
        }

        private void setSelected(TextView mNameTv, boolean selected) {
            // Text colour and background always change together, so the two states never mix.
            mNameTv.setTextColor(Color.parseColor(selected ? "#ffffff" : "#595656"));
            mNameTv.setBackgroundResource(selected ? R.drawable.common_ip_red_bg : R.drawable.common_ip_grey_bg);
        }
    }
}

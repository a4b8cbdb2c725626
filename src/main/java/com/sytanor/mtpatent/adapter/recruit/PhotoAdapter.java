/*
 * Shows a list of PhotoInfo entries for TransactionActivity: type "1" entries load a picture from
 * their path, and every other type shows the add-photo drawable. Taps go back to the activity: the
 * close icon asks it to remove the photo at that position, and the placeholder opens its image
 * picker only when the type is "2".
 */
package com.sytanor.mtpatent.adapter.recruit;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.service.TransactionActivity;
import com.sytanor.mtpatent.entity.PhotoInfo;
import com.sytanor.mtpatent.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/*
    相册适配器
 */
public class PhotoAdapter extends BaseAdapter {
    /**
     * Typed as TransactionActivity, not Context, because the click handlers call its
     * showPickImageWindow and removePhoto.
     */
    private TransactionActivity mContext;
    private List<PhotoInfo> list;
    public PhotoAdapter(TransactionActivity mContext, List<PhotoInfo> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_photo, null);
            holder = new ViewHolder();
            //获取数据ID
            holder.mPhotoIv = (ImageView) convertView.findViewById(R.id.iv_photo);
            holder.mCloseIv = (ImageView) convertView.findViewById(R.id.iv_closed);

            //保存数据ID
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PhotoInfo mPhotoInfo = list.get(position);
        //赋值数据
        if ("1".equals(mPhotoInfo.getType())) {
            ImageLoader.getInstance().displayImage(StringUtils.getPicUrl(mPhotoInfo.getPath()), holder.mPhotoIv);
            holder.mCloseIv.setVisibility(View.VISIBLE);
        } else {
            holder.mPhotoIv.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_add_photo));
            holder.mCloseIv.setVisibility(View.GONE);
        }

        holder.mPhotoIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A type other than "1" or "2" shows the placeholder but does nothing when tapped.
                if ("2".equals(mPhotoInfo.getType())) {
                    mContext.showPickImageWindow();
                }
            }
        });

        holder.mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal is by row position, and the activity does the removing, not this
                // adapter.
                mContext.removePhoto(position);
            }
        });

        return convertView;
    }

    private class ViewHolder {
        ImageView mPhotoIv;
        ImageView mCloseIv;
    }
}

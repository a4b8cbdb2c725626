/*
 * Shows messages as swipe-to-delete rows in a RecyclerView. Each row root is a SlidingButtonView
 * that tells this adapter when its menu opens or the row is touched, and the adapter tracks at
 * most one open menu. Binding fills in the index, title, time and HTML content, greys the titles
 * of read messages and makes the delete tap call back the hosting context. Tapping the content
 * marks the message read through MessageDao and opens MessageDetailActivity with the message.
 */
package com.sytanor.mtpatent.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytanor.mtpatent.R;
import com.sytanor.mtpatent.activity.MessageDetailActivity;
import com.sytanor.mtpatent.dao.MessageDao;
import com.sytanor.mtpatent.entity.MessageInfo;
import com.sytanor.mtpatent.slidingbutton.SlidingButtonView;
import com.sytanor.mtpatent.utils.StringUtils;
import com.sytanor.mtpatent.utils.Utils;

import java.util.List;

/**
 * 消息列表适配器
 */

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MyViewHolder> implements SlidingButtonView.IonSlidingButtonListener {
    private Context mContext;
    /**
     * Held by reference, and removeData removes from this same list.
     */
    private List<MessageInfo> list;
    /**
     * Cast from the context in the constructor, so the hosting context must implement this
     * interface or construction throws ClassCastException.
     */
    private IonSlidingViewClickListener mIDeleteBtnClickListener;

    /**
     * Only one open swipe menu is tracked at a time; null means none is open.
     */
    private SlidingButtonView mMenu = null;

    public MessageAdapter(Context context,List<MessageInfo> list) {
        this.mContext = context;
        this.mIDeleteBtnClickListener=(IonSlidingViewClickListener) context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface IonSlidingViewClickListener {
        void onItemClick(View view,int position);
        void onDeleteBtnCilck(View view,int position);
    }

    /**
     * Runs on every bind, so recycled rows also get their content width and delete listener reset.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // 绑定数据
        holder.setMessageInof(list.get(position),position,mContext);
        // 设置内容布局的宽为屏幕宽度
        ViewGroup.LayoutParams layoutParams = holder.layout_content.getLayoutParams();
        // Content is made exactly screen-wide so the delete button sits off-screen to the right
        // until the row is slid open.
        layoutParams.width = Utils.getScreenWidth(mContext);

        // 设置删除按钮的点击事件
        holder.btn_Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's current position rather than the bound one, which goes stale
                // once earlier rows are removed.
                mIDeleteBtnClickListener.onDeleteBtnCilck(v,holder.getLayoutPosition());
            }
        });
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it, so the RecyclerView adds the row
        // itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_message, parent, false);
        return new MyViewHolder(view);
    }
    class MyViewHolder extends RecyclerView.ViewHolder  {
        TextView mIndexTv;
        TextView mTitleTv;
        TextView mTitmeTv;
        TextView mContentTv;
        ImageView mUpIv;
        RelativeLayout mTitleLayout;
        LinearLayout mContentLayout;
        public TextView btn_Delete;
        public ViewGroup layout_content;
              /**
               * The row root must be a SlidingButtonView, because the constructor casts it to
               * register this adapter as its sliding listener; any other root throws
               * ClassCastException.
               */
              public MyViewHolder(View itemView) {
            super(itemView);
            btn_Delete= (TextView) itemView.findViewById(R.id.tv_delete);
            mIndexTv = (TextView) itemView.findViewById(R.id.tv_index);
            mTitleTv = (TextView) itemView.findViewById(R.id.tv_title);
            mTitmeTv = (TextView) itemView.findViewById(R.id.tv_time);
            mContentTv = (TextView) itemView.findViewById(R.id.tv_content);
            mUpIv = (ImageView) itemView.findViewById(R.id.iv_up);
            layout_content = (ViewGroup) itemView.findViewById(R.id.layout_content);

            ((SlidingButtonView) itemView).setSlidingButtonListener(MessageAdapter.this);
        }

        public void setMessageInof(final MessageInfo msg, int position, final Context mContext) {
            // Shown index is 1-based, e.g. position 0 shows "1".
            mIndexTv.setText(position+1+"");
            mTitleTv.setText(msg.getMsgTitle());
            mTitmeTv.setText(msg.getMsgTime());
            // Null content becomes an empty string, which skips the rewrite and wrapping below and
            // renders as empty text.
            String htmlData =msg.getMsgContent() == null ? "" : msg.getMsgContent();
            if(!StringUtils.stringIsEmpty(htmlData)){
                // Turns relative upload paths into absolute ones so images in the HTML can load.
                htmlData = htmlData.replace("/uploadfile", "http://www.patent-portal.example:8081/uploadfile");
                // Non-empty content is wrapped in a FONT element so that Html.fromHtml renders it
                // in grey.
                htmlData = "  <FONT color = GRAY style= “BACKGROUND-COLOR:#0000FF”>" + htmlData + "</FONT>";
            }
            // Un-escapes entity-encoded markup so Html.fromHtml renders the tags instead of
            // showing them as text.
            htmlData = htmlData.replaceAll("&amp;", "&")
                    .replaceAll("&quot;", "\"").replaceAll("&lt;", "<")
                    .replaceAll("&gt;", ">");
            mContentTv.setText(Html.fromHtml(htmlData));

            //设置为已读状态
            if(msg.getStatus().equals("2")){
                // Reached only when the status equals "2"; because equals is called on getStatus,
                // a null status throws NullPointerException before either colour is set.
                mTitleTv.setTextColor(Color.GRAY);
            } else {
                // Any status other than "2", including an empty one, is shown as unread.
                mTitleTv.setTextColor(Color.parseColor("#333333"));
            }

            // The listener captures msg and this holder's title view, so a recycled holder gets a
            // new listener on every bind.
            mContentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //设置为已读
                    MessageDao messageDao = new MessageDao(mContext);
                    ContentValues values = new ContentValues();
                    values.put("msg_status","2");
                    // Marks the message read in the database with the same "2" that the check
                    // above reads.
                    messageDao.updateMessage(msg.getMsgId(),values);

                    // 启动详细消息页面
                    Intent mIntent = new Intent(mContext, MessageDetailActivity.class);
                    Bundle mBundle = new Bundle();
                    // The whole MessageInfo is passed as a Serializable extra under the key
                    // "messagesInfo".
                    mBundle.putSerializable("messagesInfo", msg);
                    mIntent.putExtras(mBundle);
                    mContext.startActivity(mIntent);
                    // Greys the title at once. The in-memory msg keeps its old status, so a rebind
                    // before reload reads the old value.
                    mTitleTv.setTextColor(Color.GRAY);


                }
            });
        }
    }

    public void addData(int position) {
           // Only notifies; the caller must already have inserted into the list at this position.
           notifyItemInserted(position);
    }

    /**
     * An out-of-range position throws IndexOutOfBoundsException from the list before any notify
     * happens.
     */
    public void removeData(final int position) {
        // The list is changed before notifying so getItemCount already matches when the
        // RecyclerView reacts.
        list.remove(position);
        notifyItemRemoved(position);


    }
    /**
     * 删除菜单打开信息接收
     */
    @Override
    public void onMenuIsOpen(View view) {
        // Records the row that reported its menu open; a row tracked earlier is replaced, not
        // closed.
        mMenu = (SlidingButtonView) view;
    }

    /**
     * 滑动或者点击了Item监听
     * @param slidingButtonView
     */
    @Override
    public void onDownOrMove(SlidingButtonView slidingButtonView) {
        // Runs on every down or move in any row; when no menu is open it does nothing except the
        // log line in menuIsOpen.
        if(menuIsOpen()){

            // Touching another row closes the open menu; touching the open row itself leaves it
            // open.
            if(mMenu != slidingButtonView){
                closeMenu();
            }
        }
    }
    /**
     * 关闭菜单
     */
    public void closeMenu() {
        // Requires an open menu; mMenu is null otherwise, so callers check menuIsOpen first.
        mMenu.closeMenu();
        // Clearing the field lets the next down or move skip the close and makes menuIsOpen report
        // false.
        mMenu = null;
    }

    /**
     * Returns a boxed Boolean that is true exactly when a menu is tracked; each false result also
     * writes an info log line.
     */
    public Boolean menuIsOpen() {
        if (mMenu != null) {
            return true;
        } else {
            Log.i("asd","mMenu为null");
            return false;
        }
    }
}

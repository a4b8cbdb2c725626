/*
 * Stores MessageInfo records in one local SQLite table and reads them back as lists. Each method
 * gets a database from the helper obtained through DbOpenHelper.getInstance. It then runs one
 * insert, query, update or delete, naming the table and columns only through the constants below.
 * Each read turns every cursor row into a new MessageInfo by copying its five columns as strings,
 * so the returned list stays usable after the cursor is closed. Updates and deletes match rows by
 * msg_id, and the filtered read matches msg_status.
 */
package com.sytanor.mtpatent.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sytanor.mtpatent.entity.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class MessageDao {

    /**
     * Every method asks this helper for a readable or writable database on each call, instead of
     * keeping one open between calls.
     */
    private DbOpenHelper dbHelper;

    public MessageDao(Context context) {
        dbHelper = DbOpenHelper.getInstance(context);
    }

    /**
     * Every query and write in this class uses this exact string as the table name, so it must
     * match the table that exists in the database.
     */
    public static final String TABLE_NAME = "messgae";//消息表名
    public static final String COLUMN_MSG_ID = "msg_id";//消息id
    public static final String COLUMN_MSG_TIME = "msg_time";//消息时间
    public static final String COLUMN_MSG_CONTENT = "msg_content";//消息内容
    public static final String COLUMN_MSG_STATUS = "msg_status";//消息状态
    public static final String COLUMN_MSG_TITLE = "msg_title";//消息标题

    /**保存消息
     * @param msgList
     */
    public void saveMessageList(List<MessageInfo> msgList){
        // Each message becomes one insert, so an empty list inserts nothing and a null list fails
        // at the loop. SQLiteDatabase.insert signals a row it cannot add by returning -1 rather
        // than throwing, and the loop then goes on to the next message.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db.isOpen()){
            for(MessageInfo msg : msgList){
                ContentValues values = new ContentValues();
                values.put(COLUMN_MSG_ID,msg.getMsgId());
                values.put(COLUMN_MSG_TIME,msg.getMsgTime());
                values.put(COLUMN_MSG_CONTENT,msg.getMsgContent());
                values.put(COLUMN_MSG_TITLE,msg.getMsgTitle());
                values.put(COLUMN_MSG_STATUS,msg.getStatus());
                db.insert(TABLE_NAME,null,values);
            }
        }
        db.close();
    }

    /**根据状态获取消息集合
     * @param status
     * @return
     */
    public List<MessageInfo> getMessageList(String status){
        // Only rows whose msg_status equals the given status are returned, ordered by msg_time
        // with the smallest first. The status goes in as a bound argument, so it needs no quoting.
        // If the database is not open, the empty list is returned.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<MessageInfo> msgList = new ArrayList<>();
        if(db.isOpen()){
            Cursor cursor = db.rawQuery("select * from "+TABLE_NAME+" where "+COLUMN_MSG_STATUS+" = ? order by "+COLUMN_MSG_TIME+" asc",new String[]{status});
            while(cursor.moveToNext()){
                // Columns are looked up by name on each row, so the order of columns in the table
                // does not matter here.
                String msgId = cursor.getString(cursor.getColumnIndex(COLUMN_MSG_ID));
                String msgTime = cursor.getString(cursor.getColumnIndex(COLUMN_MSG_TIME));
                String msgContent = cursor.getString(cursor.getColumnIndex(COLUMN_MSG_CONTENT));
                String msgStatus = cursor.getString(cursor.getColumnIndex(COLUMN_MSG_STATUS));
                String msgTitle = cursor.getString(cursor.getColumnIndex(COLUMN_MSG_TITLE));
                MessageInfo msg = new MessageInfo();
                msg.setMsgId(msgId);
                msg.setMsgTime(msgTime);
                msg.setMsgContent(msgContent);
                msg.setStatus(msgStatus);
                msg.setMsgTitle(msgTitle);
                msgList.add(msg);
            }
            cursor.close();
            db.close();
        }
        return msgList;
    }

    /**根据消息id修改消息
     * @param msgId
     * @param values
     */
    public void updateMessage(String msgId,ContentValues values){
        // The keys of values are column names, such as COLUMN_MSG_STATUS, and every row whose
        // msg_id equals msgId takes the new values; an id with no row changes nothing.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db.isOpen()){
            db.update(TABLE_NAME,values,COLUMN_MSG_ID+" = ?",new String[]{msgId});
        }
    }

    /**获取所有的消息
     * @return
     */
    public List<MessageInfo> getAllMessageList(){
        // Builds MessageInfo objects from rows the same way as the status query, but over the
        // whole table and with the largest msg_time first.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<MessageInfo> msgList = new ArrayList<>();
        if(db.isOpen()){
            Cursor cursor = db.rawQuery("select * from "+TABLE_NAME+" order by "+COLUMN_MSG_TIME+" desc",null);
            while(cursor.moveToNext()){
                String msgId = cursor.getString(cursor.getColumnIndex(COLUMN_MSG_ID));
                String msgTime = cursor.getString(cursor.getColumnIndex(COLUMN_MSG_TIME));
                String msgContent = cursor.getString(cursor.getColumnIndex(COLUMN_MSG_CONTENT));
                String msgStatus = cursor.getString(cursor.getColumnIndex(COLUMN_MSG_STATUS));
                String msgTitle = cursor.getString(cursor.getColumnIndex(COLUMN_MSG_TITLE));
                MessageInfo msg = new MessageInfo();
                msg.setMsgId(msgId);
                msg.setMsgTime(msgTime);
                msg.setMsgContent(msgContent);
                msg.setStatus(msgStatus);
                msg.setMsgTitle(msgTitle);
                msgList.add(msg);
            }
            cursor.close();
            db.close();
        }
        return msgList;
    }

    /**分页获取消息
     * @param offset
     * @param pageSize
     * @return
     */
    public List<MessageInfo> getMessageList(int offset,int pageSize){
        List<MessageInfo> msgList = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if(db.isOpen()){
            // SQLite reads LIMIT a, b as offset a followed by count b, so offset 20 with pageSize
            // 10 returns at most rows 21 to 30. Both numbers are passed as strings because
            // rawQuery only takes String arguments. There is no ORDER BY, so the page follows
            // whatever row order SQLite returns.
            Cursor cursor = db.rawQuery("select * from "+ MessageDao.TABLE_NAME +" limit ?, ? ",
                    new String[]{String.valueOf(offset),String.valueOf(pageSize)});
            while(cursor.moveToNext()){
                String msgId = cursor.getString(cursor.getColumnIndex(COLUMN_MSG_ID));
                String msgTime = cursor.getString(cursor.getColumnIndex(COLUMN_MSG_TIME));
                String msgContent = cursor.getString(cursor.getColumnIndex(COLUMN_MSG_CONTENT));
                String msgStatus = cursor.getString(cursor.getColumnIndex(COLUMN_MSG_STATUS));
                String msgTitle = cursor.getString(cursor.getColumnIndex(COLUMN_MSG_TITLE));
                MessageInfo msg = new MessageInfo();
                msg.setMsgId(msgId);
                msg.setMsgTime(msgTime);
                msg.setMsgContent(msgContent);
                msg.setStatus(msgStatus);
                msg.setMsgTitle(msgTitle);
                msgList.add(msg);
            }
            cursor.close();
            db.close();
        }
        return msgList;
    }

    /**根据传入的msgList删除对于列表
     * @param msgList
     */
    public void delMessageList(List<MessageInfo> msgList){
        // Runs one delete per message, matched on its msg id; an id with no row deletes nothing,
        // and an empty list leaves the table as it is.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db.isOpen()){
            for(int i=0;i<msgList.size();i++){
                db.delete(TABLE_NAME,COLUMN_MSG_ID+" = ?",new String[]{msgList.get(i).getMsgId()});
            }
        }
        db.close();
    }

    /**
     * Removes the rows whose msg_id equals id; an unknown id removes nothing.
     */
    public void delMessageById(String id){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db.isOpen()){
            db.delete(TABLE_NAME,COLUMN_MSG_ID+" = ?",new String[]{id});
        }
        db.close();
    }

}

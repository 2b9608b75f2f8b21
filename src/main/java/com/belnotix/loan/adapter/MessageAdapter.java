/*
 * ListView adapter for message notifications: each row shows the message's nickname, content,
 * title and update time, and the message type chooses the mark icon. Row views are recycled
 * through a holder kept in the view's tag.
 */
package com.belnotix.loan.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnotix.loan.R;
import com.belnotix.loan.model.MessageBean;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
    private Context context;
    private List<MessageBean> messages;

    public MessageAdapter(Activity ctx, List<MessageBean> messageList){
        this.context = ctx;
        this.messages = messageList;
    }

    @Override
    public int getCount() {
        return messages!=null?messages.size():0;
    }

    @Override
    public Object getItem(int position) {
        // Null only for a null or empty list; otherwise an out-of-range position throws.
        return messages!=null&&messages.size()>0?messages.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        MessageViewHolder vh;
        if(view==null){
            view = LayoutInflater.from(context).inflate(R.layout.item_message_notification,null);
            vh = new MessageViewHolder(view);
        }else {
            vh = (MessageViewHolder)view.getTag();
        }
        vh.nameView.setText(messages.get(position).getNickname());
        vh.contentView.setText(messages.get(position).getContent());
        vh.markText.setText(messages.get(position).getTitle());
        // The update time is displayed exactly as the bean returns it, with no formatting here.
        vh.dateView.setText(messages.get(position).getUpdatedAt());
        // Only types 0, 2 and 4 set an icon; for any other type the icon is left as the layout
        // default or as a recycled row last set it.
        switch (messages.get(position).getType()){
            case 0:
                vh.markIcon.setImageResource(R.mipmap.list_sn_btn_n);
                break;
            //借款通知
            case 2:
                vh.markIcon.setImageResource(R.mipmap.list_msg_borrowing);
                break;
            //还款通知
            case 4:
                vh.markIcon.setImageResource(R.mipmap.list_msg_already_repayment);
                break;
        }
        return view;
    }

    class MessageViewHolder{
        private ImageView headView;
        private ImageView markIcon;
        private TextView nameView;
        private TextView timeView;
        private TextView contentView;
        private TextView markText;
        private TextView dateView;

        /**
         * Tagging the root view lets getView fetch this holder again when the row is recycled.
         */
        public MessageViewHolder(View rootView){
            headView = (ImageView) rootView.findViewById(R.id.iv_message_head_portrait);
            markIcon = (ImageView) rootView.findViewById(R.id.iv_mark);
            nameView = (TextView) rootView.findViewById(R.id.tv_message_name);
            timeView = (TextView) rootView.findViewById(R.id.tv_message_time);
            contentView = (TextView) rootView.findViewById(R.id.tv_message_content);
            markText = (TextView) rootView.findViewById(R.id.tv_mark);
            dateView = (TextView) rootView.findViewById(R.id.tv_message_date);
            rootView.setTag(this);
        }
    }
}

/*
 * ListView adapter for saved bank cards. Each row shows the bank name, the fifth space-separated
 * part of the card number, the bank logo and a background colour that cycles through three colours
 * by position. Tapping a row's delete icon only reports that row's position to the
 * OnDeleteListener from the constructor; changing the list and refreshing are up to that listener.
 * Rows are recycled through a holder stored as the view's tag.
 */
package com.belnotix.loan.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnotix.loan.R;
import com.belnotix.loan.model.BankCardBean;
import com.belnotix.loan.net.ImageLoader;

import java.util.List;

public class CardAdapter extends BaseAdapter {

    private Context context;
    private List<BankCardBean> cards;
    private OnDeleteListener listener;

    public CardAdapter(Activity activity, List<BankCardBean> cards, OnDeleteListener listener) {
        this.context = activity;
        this.cards = cards;
        this.listener = listener;
    }

    public interface OnDeleteListener {
        void onDelete(int position);
    }

    @Override
    public int getCount() {
        return cards != null ? cards.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Null only when the list is null or empty; an out-of-range position on a non-empty list
        // still throws.
        return cards != null && cards.size() > 0 ? cards.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        CardViewHolder viewHolder;
        if (view == null) {
            // Inflated without a parent; the holder constructor tags the view so a recycled row
            // returns the same holder.
            view = LayoutInflater.from(context).inflate(R.layout.card_manage_item, null);
            viewHolder = new CardViewHolder(view);
        } else {
            viewHolder = (CardViewHolder) view.getTag();
        }
        viewHolder.bankView.setText(cards.get(position).getBankName());
        // The number must split into at least five space-separated parts, otherwise strs[4]
        // throws; for "6222 0000 0000 0000 123" the row shows "123".
        String[] strs = cards.get(position).getBankCardNum().split(" ");
        viewHolder.numberView.setText(strs[4]);
        // The row background must be a GradientDrawable, or this cast throws ClassCastException.
        GradientDrawable gradientDrawable = (GradientDrawable) viewHolder.cardLayout.getBackground();
        // Colours repeat every three rows: position 0 gets colour one, 1 gets two, 2 gets three, 3
        // gets one again.
        if ((position + 1) % 3 == 1) {
            gradientDrawable.setColor(context.getResources().getColor(R.color.background_of_bank_one));
        } else if ((position + 1) % 3 == 2) {
            gradientDrawable.setColor(context.getResources().getColor(R.color.background_of_bank_two));
        } else if ((position + 1) % 3 == 0) {
            gradientDrawable.setColor(context.getResources().getColor(R.color.background_of_bank_three));
        }
        ImageLoader.loadImage(context, cards.get(position).getLogo(), viewHolder.iconView);
        // The click handler is replaced on every bind, so a recycled row reports its current
        // position; a null listener would throw on click.
        viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDelete(position);
            }
        });
        return view;
    }


    class CardViewHolder {
        private RelativeLayout cardLayout;
        private TextView numberView;
        private TextView bankView;
        private TextView typeView;
        private ImageView iconView;
        private ImageView deleteView;


        public CardViewHolder(View view) {
            cardLayout = (RelativeLayout) view.findViewById(R.id.item_card_layout);
            numberView = (TextView) view.findViewById(R.id.item_card_number);
            bankView = (TextView) view.findViewById(R.id.item_card_bank);
            typeView = (TextView) view.findViewById(R.id.item_card_type);
            iconView = (ImageView) view.findViewById(R.id.item_card_icon);
            deleteView = (ImageView) view.findViewById(R.id.item_card_delete);
            view.setTag(this);
        }

    }
}

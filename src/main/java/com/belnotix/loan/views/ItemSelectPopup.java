/*
 * Full-screen popup that lists SupportBankBean entries by name and reports the tapped one to an
 * ItemSelectListener. The constructor inflates the layout and wires the adapter, the row clicks
 * and the cancel text, then sets a dimmed full-window background. showAtLocation and dismiss wrap
 * the window's own show and hide with slide-in and slide-out animations on fullLayout. dismiss
 * delays the real removal until the slide-out has finished.
 */
package com.belnotix.loan.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnotix.loan.R;
import com.belnotix.loan.model.SupportBankBean;

import java.util.List;

@SuppressLint("ViewConstructor")
public class ItemSelectPopup extends PopupWindow implements View.OnClickListener{
    private View contentView;
    private ListView listView;
    private TextView cancelText;
    private Activity activity;
    private LinearLayout fullLayout;

    private ItemSelectListener listener;
    private List<SupportBankBean> items;

    public ItemSelectPopup(Activity activity,List<SupportBankBean> items,ItemSelectListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        // The list is stored as passed and is read by both the adapter and the row-click handler.
        this.items = items;
        LayoutInflater mLayoutInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        contentView = mLayoutInflater.inflate(R.layout.list_pop, null);
        listView = (ListView) contentView.findViewById(R.id.pop_add_list);
        fullLayout = (LinearLayout) contentView.findViewById(R.id.full_layout);
        cancelText = (TextView) contentView.findViewById(R.id.pop_caccel);
        cancelText.setOnClickListener(this);
        listView.setAdapter(new ItemAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // dismiss runs first, so the listener is called while the exit animation is still
                // playing and the window is still attached.
                dismiss();
                // position indexes items directly, matching the adapter, which builds row i from
                // items.get(i).
                listener.onItemSelected(ItemSelectPopup.this.items.get(position));
            }
        });
        setContentView(contentView);
        // The full-window size lets the dim background cover the whole screen behind the list.
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        // Focus lets the popup receive key events such as back.
        setFocusable(true);
        // ARGB black with alpha 0x66 (102 of 255), giving a partly transparent dim layer.
        ColorDrawable dw = new ColorDrawable(0x66000000);
        setBackgroundDrawable(dw);
    }

    @Override
    public void dismiss() {
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slide_out_bottom);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting defers the real dismissal to a later pass of the UI thread's message
                // loop, after the animation callback has returned.
                fullLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        ItemSelectPopup.super.dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        fullLayout.startAnimation(animation);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pop_caccel:
                dismiss();
                break;
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);

        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slide_in_bottom);
        fullLayout.startAnimation(animation);
    }

    private class ItemAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            // A null list gives an empty ListView instead of an exception.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for a null or empty list; otherwise the position is used as an index.
            return items != null && items.size() > 0 ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // The position also serves as the row id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null){
                // A row is inflated only when no recycled view is offered; otherwise the recycled
                // one is refilled.
                convertView = LayoutInflater.from(activity).inflate(R.layout.more_select_pop_item,null);
            }
            TextView content = (TextView) convertView.findViewById(R.id.pop_item_content);
            content.setText(items.get(position).getName());
            // The last row's divider is hidden with INVISIBLE, which keeps its space in the row.
            if (position == items.size() - 1){
                convertView.findViewById(R.id.pop_item_line).setVisibility(View.INVISIBLE);
            } else {
                // recycled views may still have the line hidden
                convertView.findViewById(R.id.pop_item_line).setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

    public interface ItemSelectListener{
        void onItemSelected(SupportBankBean bank);
    }
}

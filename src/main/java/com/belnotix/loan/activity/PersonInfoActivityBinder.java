/*
 * Binds PersonInfoActivity's personal-data form. This covers the name and ID fields; the choice
 * rows for marital status, education, work and home address and contact type; two sets of contact
 * name and phone fields; the step indicator; and the layout containers. Sixteen views get a
 * debouncing click listener that calls the activity's single onClick, and each is kept in a
 * private field so unbind can detach it. Seven of those also land in typed fields on target
 * through castView, while the other nine exist only in this binder. Every lookup is required, so
 * the constructor throws on the first missing or mistyped id.
 */
package com.belnotix.loan.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.belnotix.loan.R;

/** Binds the views and click handlers of {@link PersonInfoActivity}. */
public class PersonInfoActivityBinder<T extends PersonInfoActivity> implements Unbinder {
    protected T target;
    /**
     * Raw clickable views, one per listener installed below. Their order here matches both the
     * constructor and unbind, which makes a missed pair easy to spot.
     */
    private View nameView;
    private View idNumberView;
    private View contactNameView;
    private View contactPhoneView;
    private View secondContactNameView;
    private View secondContactPhoneView;
    private View selectTelListView;
    private View backView;
    private View nextView;
    private View marryStatusLayoutView;
    private View cultureLevelLayoutView;
    private View workAddressLayoutView;
    private View contactTypeLayoutView;
    private View secondSelectTelListView;
    private View homeAddressLayoutView;
    private View secondContactTypeLayoutView;

    public PersonInfoActivityBinder(final T target, Finder finder, Object source) {
        this.target = target;
        target.lin_all_back = finder.findRequiredViewAsType(source, R.id.lin_all_back, "field 'lin_all_back'", LinearLayout.class);
        // The name EditText gets a field and a click listener, so tapping the field also reaches
        // onClick.
        View view = finder.findRequiredView(source, R.id.et_name, "field 'et_name' and method 'onClick'");
        target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'", EditText.class);
        this.nameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The quoted text is used only in the exception message, so it names the field mIdNumber
        // while the id is person_data_id_num.
        View view2 = finder.findRequiredView(source, R.id.person_data_id_num, "field 'mIdNumber' and method 'onClick'");
        target.mIdNumber = finder.castView(view2, R.id.person_data_id_num, "field 'mIdNumber'", EditText.class);
        this.idNumberView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These TextViews carry no listener. The clickable rows for them are the separate *_layout
        // ids bound near the end of the constructor.
        target.mMarryContent = finder.findRequiredViewAsType(source, R.id.marry_status_content, "field 'mMarryContent'", TextView.class);
        target.mCultureContent = finder.findRequiredViewAsType(source, R.id.culture_level_content, "field 'mCultureContent'", TextView.class);
        target.mAddressContent = finder.findRequiredViewAsType(source, R.id.work_address_content, "field 'mAddressContent'", TextView.class);
        target.tv_home_address = finder.findRequiredViewAsType(source, R.id.tv_home_address, "field 'tv_home_address'", TextView.class);
        target.mContactContent = finder.findRequiredViewAsType(source, R.id.contact_type_content, "field 'mContactContent'", TextView.class);
        View view3 = finder.findRequiredView(source, R.id.person_data_contact_name, "field 'mContactName' and method 'onClick'");
        target.mContactName = finder.castView(view3, R.id.person_data_contact_name, "field 'mContactName'", EditText.class);
        this.contactNameView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view4 = finder.findRequiredView(source, R.id.person_data_contact_phone, "field 'mContactPhone' and method 'onClick'");
        target.mContactPhone = finder.castView(view4, R.id.person_data_contact_phone, "field 'mContactPhone'", EditText.class);
        this.contactPhoneView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The second contact mirrors the first: its type text, name and phone use second_-prefixed
        // ids and fields.
        target.second_mContactContent = finder.findRequiredViewAsType(source, R.id.second_contact_type_content, "field 'second_mContactContent'", TextView.class);
        View view5 = finder.findRequiredView(source, R.id.second_person_data_contact_name, "field 'second_mContactName' and method 'onClick'");
        target.second_mContactName = finder.castView(view5, R.id.second_person_data_contact_name, "field 'second_mContactName'", EditText.class);
        this.secondContactNameView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view6 = finder.findRequiredView(source, R.id.second_person_data_contact_phone, "field 'second_mContactPhone' and method 'onClick'");
        target.second_mContactPhone = finder.castView(view6, R.id.second_person_data_contact_phone, "field 'second_mContactPhone'", EditText.class);
        this.secondContactPhoneView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Same auth_* ids and field names as in PersonAddressActivityBinder.
        target.tvMiddle = finder.findRequiredViewAsType(source, R.id.auth_tv_middle, "field 'tvMiddle'", TextView.class);
        target.tvRight = finder.findRequiredViewAsType(source, R.id.auth_tv_right, "field 'tvRight'", TextView.class);
        target.ivMiddle = finder.findRequiredViewAsType(source, R.id.auth_imag_middle, "field 'ivMiddle'", ImageView.class);
        target.ivRight = finder.findRequiredViewAsType(source, R.id.auth_imag_right, "field 'ivRight'", ImageView.class);
        target.lineLeft = finder.findRequiredViewAsType(source, R.id.auth_line_left, "field 'lineLeft'", ImageView.class);
        target.lineRight = finder.findRequiredViewAsType(source, R.id.auth_line_right, "field 'lineRight'", ImageView.class);
        // mFullLayout uses id full_layou, not the full_layout id bound in
        // PersonAddressActivityBinder.
        target.mFullLayout = finder.findRequiredViewAsType(source, R.id.full_layou, "field 'mFullLayout'", LinearLayout.class);
        // Only the first contact's picker icon is stored on target. The second,
        // iv_second_select_tel_list, is bound further down as a listener only.
        View view7 = finder.findRequiredView(source, R.id.iv_select_tel_list, "field 'iv_select_tel_list' and method 'onClick'");
        target.iv_select_tel_list = finder.castView(view7, R.id.iv_select_tel_list, "field 'iv_select_tel_list'", ImageView.class);
        this.selectTelListView = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // From here on, views get listeners but no target field, so the private fields are the
        // only references to them.
        View view8 = finder.findRequiredView(source, R.id.head_iv_back, "method 'onClick'");
        this.backView = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view9 = finder.findRequiredView(source, R.id.person_data_next, "method 'onClick'");
        this.nextView = view9;
        view9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view10 = finder.findRequiredView(source, R.id.marry_status_layout, "method 'onClick'");
        this.marryStatusLayoutView = view10;
        view10.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view11 = finder.findRequiredView(source, R.id.culture_level_layout, "method 'onClick'");
        this.cultureLevelLayoutView = view11;
        view11.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view12 = finder.findRequiredView(source, R.id.work_address_layout, "method 'onClick'");
        this.workAddressLayoutView = view12;
        view12.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // contact_type_layout and second_contact_type_layout both call the same onClick, so the
        // handler must check the id to know which contact's type was tapped.
        View view13 = finder.findRequiredView(source, R.id.contact_type_layout, "method 'onClick'");
        this.contactTypeLayoutView = view13;
        view13.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view14 = finder.findRequiredView(source, R.id.iv_second_select_tel_list, "method 'onClick'");
        this.secondSelectTelListView = view14;
        view14.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view15 = finder.findRequiredView(source, R.id.lin_home_address, "method 'onClick'");
        this.homeAddressLayoutView = view15;
        view15.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view16 = finder.findRequiredView(source, R.id.second_contact_type_layout, "method 'onClick'");
        this.secondContactTypeLayoutView = view16;
        view16.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Clears the 21 target fields, then detaches all 16 listeners, then drops target. A view added
     * to the constructor without a matching line here keeps its field or listener after unbind. A
     * second call throws IllegalStateException.
     */
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.lin_all_back = null;
        target.et_name = null;
        target.mIdNumber = null;
        target.mMarryContent = null;
        target.mCultureContent = null;
        target.mAddressContent = null;
        target.tv_home_address = null;
        target.mContactContent = null;
        target.mContactName = null;
        target.mContactPhone = null;
        target.second_mContactContent = null;
        target.second_mContactName = null;
        target.second_mContactPhone = null;
        target.tvMiddle = null;
        target.tvRight = null;
        target.ivMiddle = null;
        target.ivRight = null;
        target.lineLeft = null;
        target.lineRight = null;
        target.mFullLayout = null;
        target.iv_select_tel_list = null;

        // Each detached listener releases its captured reference to the activity.
        nameView.setOnClickListener(null);
        nameView = null;
        idNumberView.setOnClickListener(null);
        idNumberView = null;
        contactNameView.setOnClickListener(null);
        contactNameView = null;
        contactPhoneView.setOnClickListener(null);
        contactPhoneView = null;
        secondContactNameView.setOnClickListener(null);
        secondContactNameView = null;
        secondContactPhoneView.setOnClickListener(null);
        secondContactPhoneView = null;
        selectTelListView.setOnClickListener(null);
        selectTelListView = null;
        backView.setOnClickListener(null);
        backView = null;
        nextView.setOnClickListener(null);
        nextView = null;
        marryStatusLayoutView.setOnClickListener(null);
        marryStatusLayoutView = null;
        cultureLevelLayoutView.setOnClickListener(null);
        cultureLevelLayoutView = null;
        workAddressLayoutView.setOnClickListener(null);
        workAddressLayoutView = null;
        contactTypeLayoutView.setOnClickListener(null);
        contactTypeLayoutView = null;
        secondSelectTelListView.setOnClickListener(null);
        secondSelectTelListView = null;
        homeAddressLayoutView.setOnClickListener(null);
        homeAddressLayoutView = null;
        secondContactTypeLayoutView.setOnClickListener(null);
        secondContactTypeLayoutView = null;

        this.target = null;
    }
}

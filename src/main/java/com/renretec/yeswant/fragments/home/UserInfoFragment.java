/*
 * Shows one profile card for an account inside a single-item RecyclerView, with sections chosen by
 * account type: supplier, buyer, or any other type. The host supplies the account and its
 * type-specific data through newInstance, setData, setAccount or setSupplier. The account, base
 * data, type and isMyAccount flag are saved and restored across recreation. setupRecyclerView
 * installs a fresh adapter whenever the view exists, and the adapter's one holder fills the shared
 * profile fields for every type plus the supplier or buyer section. For a supplier with buyers,
 * tapping the avatar row opens the buyer list screen.
 */
package com.renretec.yeswant.fragments.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.BuyerListActivity;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.BaseData;
import com.renretec.yeswant.models.Buyer;
import com.renretec.yeswant.models.Supplier;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;

import java.io.Serializable;
import java.util.List;

public class UserInfoFragment extends HomeFragment {

    @InjectView(R.id.id_user_info_recycle)
    RecyclerView mRecyclerView;

    /**
     * These three fields belong to each card; they are kept across recreation through the saved
     * instance state.
     */
    private Account account;
    /**
     * Type-specific data, which bindHolder treats as a Buyer or a Supplier according to
     * accountType. It is saved only when it is Serializable.
     */
    private BaseData baseData;
    /**
     * Selects the card's sections: "supplier" and "buyer" have their own, and every other value,
     * null included, gets only the shared profile fields.
     */
    private String accountType;
    /**
     * Overwritten from baseData each time the supplier section is bound, so that bind replaces any
     * value given through setSupplier.
     */
    private Supplier supplier;
    /**
     * Only forwarded to the buyer list screen; the card itself never reads it.
     */
    private boolean isMyAccount = false;
    private UserInfoRefreshInterface userInfoRefreshInterface;

    /** The host that reloads the profile when this card asks for it. */
    public interface UserInfoRefreshInterface {
        void onUserInfoRefresh();
    }

    /** A card for an account of the given type; the account itself comes later through setAccount. */
    public static UserInfoFragment newInstance(String accountType) {
        UserInfoFragment fragment = new UserInfoFragment();
        fragment.accountType = accountType;
        return fragment;
    }

    public void setUserInfoRefreshInterface(UserInfoRefreshInterface userInfoRefreshInterface) {
        this.userInfoRefreshInterface = userInfoRefreshInterface;
    }

    /**
     * Reads account.getAtype(), so account must not be null. Unlike setAccount it installs no new
     * adapter, and the new values show at the next bind.
     */
    public void setData(Account account, BaseData baseData, boolean isMyAccount) {
        this.baseData = baseData;
        this.account = account;
        accountType = account.getAtype();
        this.isMyAccount = isMyAccount;
    }

    /**
     * Also takes the type from the account and installs a new adapter at once. This does nothing
     * while the recycler view is not yet bound.
     */
    public void setAccount(Account account) {
        this.account = account;
        accountType = account.getAtype();
        setupRecyclerView();
    }

    public void setSupplier(Supplier supplier) {
        this.supplier = supplier;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores only when no account is set on this instance, so values the host already gave
        // win over saved ones. baseData comes back null when it was not saved.
        if (savedInstanceState != null && account == null) {
            account = (Account) savedInstanceState.getSerializable("user_info_account");
            baseData = (BaseData) savedInstanceState.getSerializable("user_info_base_data");
            accountType = savedInstanceState.getString("user_info_account_type");
            isMyAccount = savedInstanceState.getBoolean("user_info_is_my_account");
        }
        setupRecyclerView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("user_info_account", account);
        // A Bundle holds only Serializable values here, so other data is left out rather than
        // stored.
        if (baseData instanceof Serializable) {
            outState.putSerializable("user_info_base_data", (Serializable) baseData);
        }
        outState.putString("user_info_account_type", accountType);
        outState.putBoolean("user_info_is_my_account", isMyAccount);
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_info_layout;
    }

    @Override
    public void initView(View view) {
        ButterKnife.inject(this, view);
    }

    private void setupRecyclerView() {
        // Skips everything until initView has bound mRecyclerView, so an early setAccount installs
        // nothing and the list relies on onActivityCreated or a later setAccount.
        if (mRecyclerView != null) {
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(layoutManager);
            // A new adapter on each setup rebinds the card from the current field values.
            MyUserInfoAdapter adapter = new MyUserInfoAdapter();
            mRecyclerView.setAdapter(adapter);
        }
    }

    class MyUserInfoAdapter extends RecyclerView.Adapter<MyUserInfoAdapter.MyHolder> {

        @Override
        public void onBindViewHolder(MyHolder myHolder, int i) {
            bindHolder(myHolder, i);
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createHolder(viewGroup, i);
        }

        /**
         * viewType is not used, since there is only one kind of item.
         */
        public MyHolder createHolder(ViewGroup viewGroup, int viewType){
            View view = LayoutInflater.from(getContext()).inflate(R.layout.user_info_layout_item, null);
            return  new MyHolder(view);
        }

        @Override
        public int getItemCount() {
            // The list always holds exactly one card.
            return 1;
        }

        /**
         * For "supplier" it fills the store section, and for "buyer" it shows the buyer section
         * with level and store. Any other type hides both. bindUserInfo then fills the shared
         * fields in all three cases.
         */
        public void bindHolder(MyHolder holder, int position) {
            if ("supplier".equals(accountType)) {
                bindSupplierInfo(holder);
            } else if ("buyer".equals(accountType)){
                holder.supplierLayout.setVisibility(View.GONE);
                holder.buyerDescribeLayout.setVisibility(View.VISIBLE);
                holder.userInfoLayout.setVisibility(View.VISIBLE);
                // The level is written only when baseData is a Buyer with a non-empty level value;
                // otherwise the text view keeps whatever text it had.
                if (baseData instanceof Buyer && ((Buyer) baseData).getLevel() != null && !TextUtils.isEmpty(((Buyer) baseData).getLevel().getValue())) {
                    holder.buyerLevelText.setText(((Buyer) baseData).getLevel().getValue());
                }
                holder.personInfoText.setText(getResources().getString(R.string.str_user_info));
                holder.introTitleText.setText(getResources().getString(R.string.str_user_introduce));
                // A buyer with no supplier, or with a supplier whose name is empty, shows the
                // no-store tip instead of a store name.
                if (baseData instanceof Buyer && ((Buyer) baseData).getSupplier() != null) {
                    if (TextUtils.isEmpty(((Buyer) baseData).getSupplier().getName())) {
                        holder.workStoreText.setText(R.string.str_buyer_no_store_tips);
                    } else {
                        holder.workStoreText.setText(((Buyer) baseData).getSupplier().getName());
                    }
                } else {
                    holder.workStoreText.setText(R.string.str_buyer_no_store_tips);
                }
            } else {
                holder.supplierLayout.setVisibility(View.GONE);
                holder.buyerDescribeLayout.setVisibility(View.GONE);
                holder.userInfoLayout.setVisibility(View.VISIBLE);
            }
            bindUserInfo(holder);
        }

        private void bindUserInfo(MyHolder holder) {
            String gender = "";
            String height = "";
            String age = "";
            String intro = "";
            String site = "";

            // Maps the sex code: 1, 2 and 5 give fixed English labels and 3 gives a fixed label.
            // Any other code, such as 0 or 4, leaves gender empty, so the placeholder below is
            // shown.
            int sex = account.getSex();
            if (sex == 1) {
                gender = "MEN";
            } else if (sex == 2) {
                gender = "WOMEN";
            } else if (sex == 5) {
                gender = "KIDS";
            } else if (sex == 3) {
                gender = "保密";
            }
            height = account.getHeight();
            age = account.getBirthday();
            intro = account.getIntro();
            // Joins country and city with a space, so country "X" and city "Y" give "X Y". With no
            // city only the country is used, which may itself be null.
            site = account.getCity_name() == null ? account.getCountry_name() : account.getCountry_name() +
                    " " + account.getCity_name();

            // Each empty or null value is replaced by a placeholder and its text turned grey; the
            // site uses its own placeholder string.
            if (TextUtils.isEmpty(gender)) {
                holder.genderText.setTextColor(Color.parseColor("#acacac"));
                gender = getResources().getString(R.string.str_no_data_hit);
            }
            if (TextUtils.isEmpty(height)) {
                holder.heightText.setTextColor(Color.parseColor("#acacac"));
                height = getResources().getString(R.string.str_no_data_hit);
            }
            if (TextUtils.isEmpty(age)) {
                holder.ageText.setTextColor(Color.parseColor("#acacac"));
                age = getResources().getString(R.string.str_no_data_hit);
            }
            if (TextUtils.isEmpty(intro)) {
                holder.introText.setTextColor(Color.parseColor("#acacac"));
                intro = getResources().getString(R.string.str_no_data_hit);
            }
            if (TextUtils.isEmpty(site)) {
                holder.siteText.setTextColor(Color.parseColor("#acacac"));
                site = getResources().getString(R.string.str_no_site_hit);
            }

            holder.genderText.setText(gender);
            holder.heightText.setText(height);
            holder.ageText.setText(age);
            holder.introText.setText(intro);
            holder.siteText.setText(site);

        }

        private void bindSupplierInfo(MyHolder holder) {
            // Requires baseData to be a Supplier whenever accountType is "supplier". The result is
            // kept in the field so onClick can pass it to the buyer list.
            supplier = (Supplier) baseData;
            holder.userInfoLayout.setVisibility(View.VISIBLE);
            holder.buyerDescribeLayout.setVisibility(View.GONE);
            List<Buyer> buyers = supplier.getBuyer();
            // The count shows the full list size, while at most five avatars are drawn; for
            // example, 8 buyers give the text "8" and five avatars.
            if (buyers != null && buyers.size() > 0) {
                holder.buyersCountText.setText(buyers.size() + "");
                holder.buyersLayout.setVisibility(View.VISIBLE);
                holder.noBuyerText.setVisibility(View.GONE);
                holder.buyerArrow.setVisibility(View.VISIBLE);
                // The holder is the click listener, and only this row registers it, so the list
                // screen opens only for a supplier with at least one buyer.
                holder.buyersLayout.setOnClickListener(holder);
                // Clears avatars from an earlier bind so that rebinding does not stack them.
                holder.buyersLayout.removeAllViews();
                // Show at most five buyer avatars
                for (int i = 0; i < buyers.size(); i++) {
                    if (i >= 5) break;
                    ImageView img = new ImageView(getContext());
                    ImageUtil.getInstance().displayImage(buyers.get(i).getPhoto()
                            , img, DensityUtils.dp2px(getContext(), 50f), DensityUtils.dp2px(getContext(), 90f)
                            , 1, ImageUtil.DEFAULT_OPTIONS);
                    // Each avatar is 50 dp square with a 15 dp gap on its left, while the image is
                    // requested at 50 by 90 dp.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(), 50f),
                            DensityUtils.dp2px(getContext(), 50f));
                    params.leftMargin = DensityUtils.dp2px(getContext(), 15f);
                    holder.buyersLayout.addView(img, params);
                }
            } else {
                // With no buyers, the avatar row and arrow are hidden and the no-buyer text is
                // shown.
                holder.buyersCountText.setText("0");
                holder.noBuyerText.setVisibility(View.VISIBLE);
                holder.buyerArrow.setVisibility(View.GONE);
                holder.buyersLayout.setVisibility(View.GONE);
            }
            holder.introTitleText.setText(getActivity().getResources().getString(R.string.str_store_intro));
            holder.storeNameText.setText(supplier.getName());
            // An on_line_type of "1" shows the online-store label in place of the street address.
            if ("1".equals(supplier.getOn_line_type())) {
                holder.storeAddressText.setText(getString(R.string.str_online_store));
            } else {
                holder.storeAddressText.setText(supplier.getAddress());
            }
        }

        /**
         * Looks up every card view once by id; a field stays null when the inflated layout lacks
         * that id.
         */
        class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

            RelativeLayout supplierLayout;

            TextView buyersCountText;
            LinearLayout buyersLayout;
            TextView noBuyerText;
            ImageView buyerArrow;
            TextView storeNameText;
            TextView storeAddressText;

            LinearLayout buyerDescribeLayout;
            TextView workStoreText;
            TextView buyerLevelText;

            RelativeLayout userInfoLayout;
            TextView genderText;
            TextView heightText;
            TextView ageText;
            TextView siteText;
            TextView introTitleText;
            TextView introText;
            TextView personInfoText;
            public MyHolder(View itemView) {
                super(itemView);
                supplierLayout = (RelativeLayout) itemView.findViewById(R.id.id_supplier_layout);
                buyersCountText = (TextView) itemView.findViewById(R.id.id_supplier_buyers_count);
                buyersLayout = (LinearLayout) itemView.findViewById(R.id.id_supplier_buyers_linear);
                noBuyerText = (TextView) itemView.findViewById(R.id.id_supplier_no_buyer_tv);
                buyerArrow = (ImageView) itemView.findViewById(R.id.id_supplier_buyer_right_arrow);
                storeNameText = (TextView) itemView.findViewById(R.id.id_store_name_value);
                storeAddressText = (TextView) itemView.findViewById(R.id.id_store_address_value);

                buyerDescribeLayout = (LinearLayout) itemView.findViewById(R.id.id_buyer_describe_layout);
                workStoreText = (TextView) itemView.findViewById(R.id.id_work_store_value);
                buyerLevelText = (TextView) itemView.findViewById(R.id.id_buyer_level_value);

                userInfoLayout = (RelativeLayout) itemView.findViewById(R.id.id_user_info_layout);
                genderText = (TextView) itemView.findViewById(R.id.id_gender_value_tv);
                heightText = (TextView) itemView.findViewById(R.id.id_height_value_tv);
                ageText = (TextView) itemView.findViewById(R.id.id_age_value_tv);
                siteText = (TextView) itemView.findViewById(R.id.id_site_value_tv);
                introTitleText = (TextView) itemView.findViewById(R.id.id_introduce_title);
                introText = (TextView) itemView.findViewById(R.id.id_introduce_tv);
                personInfoText = (TextView) itemView.findViewById(R.id.id_person_info_tv);
            }

            @Override
            public void onClick(View v) {
                // Only the buyers row opens the list. It passes the account, the supplier from the
                // last supplier bind and isMyAccount in the extras.
                if (v.getId() == R.id.id_supplier_buyers_linear) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("KEY_ACCOUNTS", account);
                    bundle.putSerializable("key_supplier", supplier);
                    bundle.putBoolean("is_my_account", isMyAccount);
                    intent.putExtras(bundle);
                    intent.setClass(getContext(), BuyerListActivity.class);
                    startActivity(intent);
                }
            }
        }
    }

}

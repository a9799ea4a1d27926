/*
 * Shows a dialog with the account's photo as a screen-wide square, its nickname, a one-line
 * summary and, depending on the account type, buyer or supplier details. The constructor that
 * takes an Account and a user stores them and applies the dialog theme. onCreate inflates the
 * layout, injects the widget fields with ButterKnife, makes the whole layout clickable and then
 * fills the views in updateViews. updateViews uses buildInfoText to build the summary. The user
 * object must match the account type: a Buyer for "buyer" and a Supplier for "supplier", or else
 * the cast fails.
 */
package com.renretec.yeswant.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.BaseData;
import com.renretec.yeswant.models.Buyer;
import com.renretec.yeswant.models.Supplier;
import com.renretec.yeswant.network.image.ImageUtil;

import java.util.Calendar;

/***
 * <p>点击用户自己头像弹出的对话框  <br>
 */
public class ShowUserIconDialog extends Dialog implements View.OnClickListener{
	/**
	 * Set only by the three-argument constructor. onCreate inflates the layout with it, and
	 * updateViews reads account and user.
	 */
	private Context context;
    private Account account;
    private BaseData user;
    @InjectView(R.id.id_big_user_icon)
    ImageView mBigIcon; // 大图标
    @InjectView(R.id.id_user_name)
    TextView mUserName; // 用户名称
    @InjectView(R.id.id_user_type_img)
    ImageView mUserType; // 用户类型
    @InjectView(R.id.id_information_tv)
    TextView mUserInfo; // 用户信息
    @InjectView(R.id.id_authentication_layout)
    LinearLayout mAuthLayout; // 买手权威
    @InjectView(R.id.id_authentication_tv)
    TextView mAuthInfoTv;
    @InjectView(R.id.id_belong_supplier_layout)
    LinearLayout mBelongSupplierLayout; // 所属供应商
    @InjectView(R.id.id_belong_supplier_tv)
    TextView mBelongSupplierTv;
    @InjectView(R.id.id_supplier_store_name_layout)
    LinearLayout mSupplierStoreNameLayout;
    @InjectView(R.id.id_supplier_store_name_tv)
    TextView mSupplierStoreNameTv;
    @InjectView(R.id.id_supplier_address_layout)
    LinearLayout mSupplierStoreAddressLayout;
    @InjectView(R.id.id_supplier_address_tv)
    TextView mSupplierAddressNameTv;

	/**
	 * Only applies the theme. context, account and user are left unset here.
	 */
	public ShowUserIconDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	public ShowUserIconDialog(Context context, Account account, BaseData user) {
		this(context, R.style.show_user_icon_dialog);
		this.context = context;
        this.account = account;
        this.user = user;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View inflate = LayoutInflater.from(context).inflate(
				R.layout.dialog_account_show_usericon, null);
		setContentView(inflate);
        // Must come after setContentView, because the field lookups search the dialog's content.
        ButterKnife.inject(this);
        // Every tap on the root layout goes to onClick, which cancels only for the id it checks.
        inflate.setOnClickListener(this);
		updateViews();
	}

    private void updateViews() {
        mUserName.setText(account.getNickname());
        mUserInfo.setText(buildInfoText());
        // Assumes the icon's parent is a RelativeLayout. Width and height both take the screen
        // width, so on a 1080-pixel-wide screen the icon becomes 1080 by 1080.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBigIcon.getLayoutParams();
        params.width = ApplicationManager.getInstance().getScreenWidth();
        params.height = ApplicationManager.getInstance().getScreenWidth();
        mBigIcon.setLayoutParams(params);

        // The buyer branch reads the level and the supplier from user cast to Buyer.
        if (account.getAtype().equals("buyer")) {
            //买手
            mUserType.setVisibility(View.VISIBLE);
            mUserType.setImageResource(R.mipmap.shop_icon_b1);
            // The authority row is shown only when the level exists and its value is not empty.
            // Otherwise it is hidden.
            if (((Buyer)user).getLevel() != null && !TextUtils.isEmpty(((Buyer)user).getLevel().getValue())){
                mAuthLayout.setVisibility(View.VISIBLE);
                mAuthInfoTv.setText(((Buyer)user).getLevel().getValue());
            } else{
                mAuthLayout.setVisibility(View.GONE);
            }
            if (((Buyer)user).getSupplier() != null){
                mBelongSupplierLayout.setVisibility(View.VISIBLE);
                mBelongSupplierTv.setText(((Buyer) user).getSupplier().getName());
            } else {
                mBelongSupplierTv.setVisibility(View.GONE);
            }

        } else if (account.getAtype().equals("supplier")) {
            //供应商
            Supplier supplier = (Supplier)user;
            mUserType.setVisibility(View.VISIBLE);
            mUserType.setImageResource(R.mipmap.shop_icon_s1);
            // These rows become visible only when there is data. Without data they keep whatever
            // visibility the layout gave them.
            if (!TextUtils.isEmpty(supplier.getName())){
                mSupplierStoreNameLayout.setVisibility(View.VISIBLE);
                mSupplierStoreNameTv.setText(((Supplier) user).getName());
            }
            // An online-type value of "1" shows the online-store label in place of an address.
            // Otherwise the address is shown only if it is not empty.
            if ("1".equals(supplier.getOn_line_type())) {
                mSupplierStoreAddressLayout.setVisibility(View.VISIBLE);
                mSupplierAddressNameTv.setText(getContext().getString(R.string.str_online_store));
            } else if (!TextUtils.isEmpty(supplier.getAddress())) {
                mSupplierStoreAddressLayout.setVisibility(View.VISIBLE);
                mSupplierAddressNameTv.setText(((Supplier)user).getAddress());
            }
        }
        // Loads the photo at screen width in both dimensions, which matches the square layout size
        // set above.
        ImageUtil.getInstance().displayImage(account.getPhoto(), mBigIcon, ApplicationManager.getInstance().getScreenWidth(), ApplicationManager.getInstance().getScreenWidth(), 1, ImageUtil.DEFAULT_OPTIONS);
    }

    @Override
	public void onClick(View v) {
		// Reacts only to the view with id_dialog_show_icon. Any other id is ignored.
		switch (v.getId()) {
		case R.id.id_dialog_show_icon:
			cancel();
			break;

		default:
			break;
		}
	}

    /**
     * Builds text of the form "height cm,age/sex/country city". For example, height "175", an age
     * of 30, sex 1, country "A" and city "B" give "175cm,30/MEN/A B".
     */
    private String buildInfoText(){
        String info = "";
        String height = account.getHeight();
        int sex = account.getSex();
        String sexTv = "";
        // Only codes 1, 2, 5 and 3 map to a label. Any other code leaves sexTv empty, and then the
        // whole result is empty.
        if (sex == 1){
            sexTv = "MEN";
        } else if (sex == 2){
            sexTv = "WOMEN";
        } else if (sex == 5) {
            sexTv = "KIDS";
        } else if (sex == 3) {
            sexTv = "保密";
        }
        String country_name = account.getCountry_name();
        String city_name = account.getCity_name();
        String heightTv = "";
        if (!TextUtils.isEmpty(height)){
            heightTv = height + "cm";
        }
        // Age stays 0 when there is no birthday.
        int age = 0;
        Calendar instance = Calendar.getInstance();
        String birthday = account.getBirthday();
        if (!TextUtils.isEmpty(birthday)){
            // Takes the text before the first "-" as the year, and age is the current year minus
            // that year. A non-numeric year makes Integer.valueOf throw NumberFormatException.
            String[] split = birthday.split("-");
            int year = Integer.valueOf(split[0]);
            age = instance.get(Calendar.YEAR)-year;
        }
        String birthday_and_height = "";
        // Height is included only when a birthday is present. With no birthday the value is just
        // "0", and with a birthday but no height it is the age alone.
        if (!TextUtils.isEmpty(birthday) && !TextUtils.isEmpty(heightTv)){
            birthday_and_height = heightTv+","+age;
        } else {
            birthday_and_height += age;
        }
        // birthday_and_height always holds at least the age, so info is set exactly when sexTv is
        // not empty.
        if (!TextUtils.isEmpty(sexTv) && !TextUtils.isEmpty(birthday_and_height)){
            info = birthday_and_height+"/"+sexTv;
        }
        // Country and city are appended only after a non-empty info, and city is joined to country
        // with a space.
        if (!TextUtils.isEmpty(country_name) && !TextUtils.isEmpty(info)){
            if (!TextUtils.isEmpty(city_name)){
                info = info +"/"+ country_name +" "+city_name;
            } else {
                info = info +"/"+ country_name;
            }
        }
        return info;
    }
}

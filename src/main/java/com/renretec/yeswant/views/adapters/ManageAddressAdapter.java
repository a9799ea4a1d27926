/*
 * Lists AddressInfo entries showing consignee, phone and a joined address, and marks the default
 * address with a styled prefix. Two callbacks leave the adapter. The edit icon is always wired and
 * sends the whole list plus a position to EditAddressInterface. The row itself is only clickable
 * when the adapter was built with showEditLayout true, and it then passes the chosen address to
 * OrderAddressInterface. updateData swaps the list and redraws every row.
 */
package com.renretec.yeswant.views.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.models.AddressInfo;
import com.renretec.yeswant.utils.ListUtil;

import java.util.List;

/**
 * 管理地址的Adapter
 */
public class ManageAddressAdapter extends CommonAdapter implements YesViewHolder.OnClickListener{
    private EditAddressInterface editAddressListener;
    private OrderAddressInterface orderAddressListener;
    /**
     * When true, the whole row becomes a click target that hands its address to
     * orderAddressListener.
     */
    private boolean showEditLayout = false;
    public ManageAddressAdapter(Context context, List<AddressInfo> data,boolean isShowEditLayou) {
        super(context, data);
        this.showEditLayout = isShowEditLayou;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindItem((ViewHolder) holder,position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        return createItemViewHolder(parent,viewType);

    }

    /** 修改地址的接口**/
    public  interface EditAddressInterface{

      public void onEditAddress(List<AddressInfo> items, int position);

    }

    public void setEditAddressListener(EditAddressInterface editAddressListener) {
        this.editAddressListener = editAddressListener;
    }

 /** 更新地址列表**/
    public  void updateData(List<AddressInfo> data){
        // The new list replaces the old one, and notifyDataSetChanged makes RecyclerView rebind
        // all visible rows against it.
        this.setItems(data);
        notifyDataSetChanged();

    }
    /**订单设置收获地址的接口 **/
    public  interface OrderAddressInterface{

        public void onAddressSelected2(AddressInfo selectedAddressInfo);

    }

    public void setOrderAddressListener(OrderAddressInterface orderAddressListener) {
        this.orderAddressListener = orderAddressListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.manage_address_adapter_item;
    }

    @Override
    public int getItemCount() {
        // Counting from getItems keeps the size in step with whatever updateData last set.
        return getItems().size();
    }



    @Override
    public ViewHolder createItemViewHolder(ViewGroup view, int viewType) {

        return super.createItemViewHolder(view,viewType);

    }

    @Override
    public void bindItem(ViewHolder holder, int position) {

        AddressInfo addressInfo=(AddressInfo) getItems().get(position);

        LinearLayout layout= (LinearLayout) holder.getView(R.id.id_address_layout);
        TextView tvTitle= (TextView) holder.getView(R.id.id_manage_consignee_tv_value);
        TextView tvValue= (TextView) holder.getView(R.id.id_manage_consignee_phone);
        TextView receiptAddress = (TextView) holder.getView(R.id.id_manage_receipt_address);
        ImageView editImg = (ImageView) holder.getView(R.id.id_edit_img);

        tvTitle.setText(addressInfo.getUser_name());
        tvValue.setText(addressInfo.getPhone());


        // Both the icon and the row share this holder's single inner listener, and onItemClick
        // tells them apart by view id.
        holder.bindClickListener(editImg,this);

        //设置地址条目的点击监听
        if (showEditLayout) {
            holder.bindClickListener(layout, this);
        }


        if (!ListUtil.isEmpty(getItems())) {

        // city_names holds hyphen-separated parts, so "A-B-C" becomes "A B C", followed by a space
        // and the detail text.
        String massageAddress=addressInfo.getCity_names().replace("-"," ");
        receiptAddress.setText(massageAddress+" "+addressInfo.getDetails());

        //设置默认地址的特殊样式，显示默认
            if (addressInfo.getIs_default().equals("1")) {

                // For the default address this text replaces the one set above, with the default
                // label string placed in front of the city and details.
                String defaultAddress=context.getString(R.string.str_default_address)+massageAddress+addressInfo.getDetails();

                SpannableString  spannableString=  new SpannableString(defaultAddress);
                // The first six characters get the default-address color.
                spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().
                        getColor(R.color.default_address_tv_color)), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The same six characters are set to 13, where true means the size is in dp rather
                // than pixels.
                spannableString.setSpan(new AbsoluteSizeSpan(13, true),0,6,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                receiptAddress.setText(spannableString);

            }

        }




    }

    @Override
    public void onItemClick(View v, YesViewHolder holder) {

    switch (v.getId()){

        case R.id.id_edit_img:

            // The listener receives the full list together with the adapter position, so it can
            // read or edit the entry in place.
            editAddressListener.onEditAddress(getItems(),holder.getAdapterPosition());

            break;

        case R.id.id_address_layout:
            //订单页点击此items 完成相应的收获操作,也就是将此地址 设置给订单页
            orderAddressListener.onAddressSelected2((AddressInfo) getItems().get(holder.getAdapterPosition()));

            break;


          }

       }
}

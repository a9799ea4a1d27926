/*
 * Shows a user's wanted looks as image tiles and lets the list's owner remove them. The account
 * whose list is shown is read from a bound look's extra while mAccount is still null, then cached.
 * Long-press delete is offered only when that account's aid matches the signed-in account.
 * deleteWant asks the server to un-want the look and broadcasts the change, so that receivers can
 * update their lists. Tapping a tile opens the look's detail screen.
 */
package com.renretec.yeswant.views.adapters.home.persen;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.helper.LookHelper;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.receiver.ReceiverAction;
import com.renretec.yeswant.receiver.ReceiverCenter;
import com.renretec.yeswant.receiver.ReceiverOperation;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.views.CommonDialog;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;

import java.util.List;

/**
 * 个人中心我的Want item
 */
public class PersonWantItemAdapter extends CommonAdapter<Look> {
    /**
     * The owner of the list being shown, taken from look extras; it is compared with the signed-in
     * account before a delete is offered.
     */
    Account mAccount;
    /**
     * Holds the most recently opened confirmation dialog; each long press replaces it.
     */
    CommonDialog dialog;

    public PersonWantItemAdapter(Context context, List<Look> datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personlook_item;
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        Look look = items.get(position);
        // The owner is filled in lazily; if a look's extra is null, the next bind tries again.
        if(mAccount ==null){
           mAccount = (Account) look.getExtra();
        }
        ImageView centerView = (ImageView) holder.getView(R.id.center_img1);
        loadImage(look.getImage_url(), centerView, DensityUtils.dp2px(context, 106), 0, 0, ImageUtil.IMAGE_OPTIONS_LOOK);
        holder.bindClickListener(centerView, this);
        // Returning true consumes the long press, so the tile's ordinary tap is not also
        // performed.
        centerView.setOnLongClickListener(v -> { onLongClick(v, holder); return true; });

        int status = look.getStatus();
        // Status 0 shows the cancel-want overlay on the tile; any other status hides it.
        if(status == 0) {
        	holder.getView(R.id.cancel_want_rl).setVisibility(View.VISIBLE);
        } else {
        	holder.getView(R.id.cancel_want_rl).setVisibility(View.GONE);
        }

        holder.bindClickListener(holder.getView(R.id.delete_want), this);
        holder.bindClickListener(holder.getView(R.id.cancel_want_rl), this);
    }

    @Override
    public void onItemClick(View view, YesViewHolder yesHolder) {
        ViewHolder holder = (ViewHolder) yesHolder;
        int viewId = view.getId();
        Look look = items.get(holder.getAdapterPosition());
        switch (viewId) {
            case R.id.center_img1:
                LookHelper.openDecorationDetail((Activity) context, items.get(holder.getAdapterPosition()), null);
                break;
            case R.id.delete_want:
            	deleteWant(look);
            	break;
            default:
                break;
        }
    }

    public void onLongClick(View view, ViewHolder holder) {
        Account tmp = AccountManager.getAccount();
        // If either account is null or their aids differ, a long press does nothing.
        if(mAccount !=null && tmp!=null&&mAccount.getAid().equals(tmp.getAid())) {
            int id = view.getId();
            switch (id) {
                case R.id.center_img1:
                	// The look is captured when the dialog opens, so confirming deletes the item
                	// that was long-pressed even if the list changes meanwhile.
                	final Look look = items.get(holder.getAdapterPosition());
                	dialog = new CommonDialog(context, new CommonDialog.OnClickListener() {
                                @Override
                                public void onButtonClick(View view, int position) {
                                    // Only button position 1 triggers the deletion; any other
                                    // button just closes the choice.
                                    if (position == 1) {
                                    	deleteWant(look);
                                    }
                                }
                            }
                    );
                	dialog.showTwoButtons(context.getString(R.string.verify_delete_look), context.getString(R.string.cancel), context.getString(R.string.confirm));
                    
                    break;
            }
        }
    }
    
    private void deleteWant(final Look look) {
    	// Passing false asks the server to remove the want on this look.
    	ServerApiManager.getInstance().lookWant(look.getId(), false, new HttpManager.IResponseListener<Integer>() {

			@Override
			public void onResult(Integer response, YesError error) {
				// On failure an ADD broadcast puts the look back, undoing the early removal.
				if(error != null) {
					ReceiverCenter.sendBroadCast(context, ReceiverAction.RECEIVER_ACTION_ME_WANT, ReceiverOperation.ADD, "key_look", look);
				}
			}
    		
    	});
		 // The DELETE broadcast goes out at once, before the server answers, so the look leaves
		 // the list straight away.
		 ReceiverCenter.sendBroadCast(context, ReceiverAction.RECEIVER_ACTION_ME_WANT, ReceiverOperation.DELETE, "key_look", look);
    }
}

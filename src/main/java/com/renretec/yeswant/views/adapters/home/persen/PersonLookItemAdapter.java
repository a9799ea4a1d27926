/*
 * Displays a person's looks as image rows, each with a publish-failed overlay offering resend and
 * cancel, and a badge for new activity. A tap opens the look detail, or acts on a failed publish
 * through the PublishLook record stored under the look's publish id. A long press on the image by
 * the account owner offers deletion behind a confirm dialog. The owner is the Account taken from
 * the first bound look's extra and is compared by aid with the logged-in account. Taps on a look
 * that has no server id and has not failed only show a wait message.
 */
package com.renretec.yeswant.views.adapters.home.persen;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.helper.LookHelper;
import com.renretec.yeswant.common.queue.PublishLookTask;
import com.renretec.yeswant.common.queue.YesQueue;
import com.renretec.yeswant.db.DbHelper;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.models.PublishLook;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.receiver.ReceiverAction;
import com.renretec.yeswant.receiver.ReceiverCenter;
import com.renretec.yeswant.receiver.ReceiverOperation;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ToastUtil;
import com.renretec.yeswant.views.CommonDialog;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewHolder;
import com.renretec.yeswant.views.adapters.YesViewHolder;

import java.util.List;

public class PersonLookItemAdapter extends CommonAdapter<Look> {

    /**
     * Replaced with a new dialog on each long press of the image.
     */
    CommonDialog dialog;
    /**
     * The profile owner. It is taken from the extra of the first look bound while this field is
     * null and is never reset afterwards.
     */
    Account mAccount;


    public PersonLookItemAdapter(Context context, List<Look> datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personlook_item;
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        Look look = items.get(position);
        if (mAccount == null) {
            mAccount = (Account) look.getExtra();
        }
        ImageView centerView = holder.getView(R.id.center_img1);

        loadImage(look.getImage_url(), centerView, DensityUtils.dp2px(context, 106), 0, 0, ImageUtil.IMAGE_OPTIONS_LOOK);

        holder.bindClickListener(centerView, this);
        // Long presses go to onLongClick; returning true consumes them, so no click follows.
        centerView.setOnLongClickListener(v -> { onLongClick(v, holder); return true; });



        // 显示发布失败提示
        if (look.getPublishStatus() == -1) {
            // A publish status of -1 marks a failed publish and shows the overlay. Any other
            // status hides it, which recycled rows need.
            holder.getView(R.id.publish_fail_rl).setVisibility(View.VISIBLE);
        }
        else {
            holder.getView(R.id.publish_fail_rl).setVisibility(View.GONE);
        }
        holder.bindClickListener(holder.getView(R.id.publish_fail_rl), this);
        // The overlay's long press also reaches onLongClick, but only the image id leads to the
        // delete dialog there.
        holder.getView(R.id.publish_fail_rl).setOnLongClickListener(v -> { onLongClick(v, holder); return true; });


        //重新发布、取消发布
        View resendView = holder.getView(R.id.publish_resend);
        View cancelView = holder.getView(R.id.publish_cancel);
        holder.bindClickListener(resendView, this);
        holder.bindClickListener(cancelView, this);

        if (look.isHas_new()) {
            // The badge is cleared in onItemClick when the image is opened.
            holder.getView(R.id.has_new).setVisibility(View.VISIBLE);
        }else {
            holder.getView(R.id.has_new).setVisibility(View.GONE);
        }

    }

    /**
     * Access to the locally stored publish records, keyed by integer publish id.
     */
    DbHelper<PublishLook, Integer> dbHelper = new DbHelper<>();

    @Override
    public void onItemClick(View view, YesViewHolder yesHolder) {
        ViewHolder holder = (ViewHolder) yesHolder;
        int viewId = view.getId();

        final Look look = items.get(holder.getAdapterPosition());
        // A look can be acted on once it has a server id or has failed. A look still publishing
        // (no id and not failed) only gets a wait toast.
        if (look.getPublishStatus() == -1 || look.getId() != null) {
            if (viewId == R.id.center_img1) {
                // Clearing the flag on the model as well keeps the badge hidden when this row
                // rebinds.
                look.setHas_new(false);
                holder.getView(R.id.has_new).setVisibility(View.GONE);
                LookHelper.openDecorationDetail((Activity) context, look,null);
            }
            else if (viewId == R.id.publish_resend) {
                // Rebuilds the publish task from the stored record's tag, user tags and storage
                // path, and queues it.
                PublishLook pb = dbHelper.queryById(PublishLook.class, look.getPublishId());
                YesQueue.getInstance().add(new PublishLookTask(
                        (Activity) context,
                        pb.getTag(),
                        pb.getUserTags(),
                        pb.getStoragePath()));
            }
            else if (viewId == R.id.publish_cancel) {
                // Deletes the stored record, then drops the look and refreshes the whole list.
                dbHelper.remove(PublishLook.class, look.getPublishId());
                items.remove(look);
                notifyDataSetChanged();
            }
        }
        else {
            ToastUtil.shortShow(context,context.getString(R.string.wait_minutes));
        }


    }

    public void onLongClick(View view, ViewHolder holder) {

        int viewId = view.getId();


        // The logged-in account. Deletion is offered only when its aid equals the owner's, and
        // nothing happens when either account is unknown.
        Account tmp = AccountManager.getAccount();

        if (mAccount == null || tmp == null) {
            return;
        }
        if (!mAccount.getAid().equals(tmp.getAid())) {
            return;
        }

        final Look look = items.get(holder.getAdapterPosition());
        // Deletion needs look.getId(), so a failed look without an id stops here with the wait
        // toast.
        if (look.getPublishStatus() == -1 && look.getId() == null) {
            ToastUtil.shortShow(context, context.getString(R.string.wait_minutes));
            return;
        }

        if (viewId == R.id.center_img1) {

            dialog = new CommonDialog(context, new CommonDialog.OnClickListener() {
                @Override
                public void onButtonClick(View view, int wichOne) {
                    // Only button index 1 deletes; any other index does nothing here.
                    if (wichOne == 1) {
                        ServerApiManager.getInstance().deleteLook(look.getId(), new HttpManager.IResponseListener<String>() {
                            @Override
                            public void onResult(String response, YesError error) {
                                // Returns early only when there is no error and the response is
                                // not "1". On an error, or on a "1" response, it sends an ADD
                                // broadcast for the look.
                                if (error == null && !"1".equals(response)) {
                                    return;
                                }
                                ReceiverCenter.sendBroadCast(context,
                                                             ReceiverAction.RECEIVER_ACTION_ME_LOOK,
                                                             ReceiverOperation.ADD,
                                                             "key_look",
                                                             look);
                            }
                        });
                        // Sent right after the request starts, without waiting for the response,
                        // so receivers of the me-look action drop the look at once.
                        ReceiverCenter.sendBroadCast(context,
                                                     ReceiverAction.RECEIVER_ACTION_ME_LOOK,
                                                     ReceiverOperation.DELETE,
                                                     "key_look",
                                                     look);
                    }
                }
            });
            // The dialog message comes first, followed by the cancel and confirm labels.
            dialog.showTwoButtons(context.getString(R.string.verify_delete_look),
                        context.getString(R.string.cancel),
                        context.getString(R.string.confirm));

        }
    }

}

/*
 * Shows the photo that was taken or chosen in a screen-wide 3:4 box and lets the user pin up to
 * six tags on it, each linked to goods or a brand. Touches on the tag overlay go through a
 * GestureDetector to onSingleTapUp, which places or hides an InputItemView. Tapping its right area
 * turns its anchor into percentage coordinates and opens showItemTypeDialog. That dialog opens
 * AddGoodsFragment or AddBrandFragment, whose callbacks fill the Item and add it to
 * itemsControlLayout. right_tv packs the tags into a Look and passes them, with the bitmap, to
 * PostFragment. The back button, right_tv and tag creation share one 500 ms click lock.
 */
package com.renretec.yeswant.fragments.post;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.fragments.BaseFragment;
import com.renretec.yeswant.models.Goods;
import com.renretec.yeswant.models.Item;
import com.renretec.yeswant.models.Look;
import com.renretec.yeswant.views.post.InputItemView;
import com.renretec.yeswant.views.post.ItemsControlLayout;

public class AddItemsFragment extends BaseFragment implements GestureDetector.OnGestureListener {

    @InjectView(R.id.items_control_layout)
    ItemsControlLayout itemsControlLayout;

    @InjectView(R.id.input_item_view)
    InputItemView inputItemView;

    @InjectView(R.id.left_btn)
    ImageView leftBtn;

    @InjectView(R.id.right_tv)
    TextView rightTv;

    @InjectView(R.id.post_img)
    ImageView postImg;

    //拍摄或选择的照片
    Bitmap photoBitmap;

    private View rootView;

    GestureDetector gestureDetector;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //主视图
        rootView = inflater.inflate(R.layout.activity_release_add_item, container, false);
        //屏蔽这个层的点击穿透，防止点击穿透到下面的制作界面
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ButterKnife.inject(this, rootView);
        gestureDetector = new GestureDetector(this);
        // The fragment must be created with arguments that hold this bitmap; if getArguments
        // returns null, this line throws.
        photoBitmap = (Bitmap) getArguments().getParcelable("post_photo_bitmap");

        int sw = ApplicationManager.getInstance().getScreenWidth();
        postImg.getLayoutParams().width = sw;
        // For a 1080 px wide screen this gives a height of 1080 * 4 / 3 = 1440 px.
        postImg.getLayoutParams().height = sw * 4 / 3;       //以3:4为图片显示比例
        postImg.setImageBitmap(photoBitmap);

        itemsControlLayout.getLayoutParams().width = sw;
        // The overlay gets exactly the image's size, so tap points on it line up with the photo
        // beneath.
        itemsControlLayout.getLayoutParams().height = sw * 4 / 3;       //以3:4为图片显示比例
        inputItemView.setOnRightAreaClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tryAcquireClick()) {
                    //生成标签
                    Point p = inputItemView.getAnchor();
                    //当前标签的位置转换为百分比的形式
                    float px = p.x * 1.0f / postImg.getWidth() * 1.0f * 100;
                    // Both values are percentages of postImg's laid-out size. For example, an
                    // anchor at (540, 720) on a 1080 × 1440 image gives 50.0 and 50.0.
                    float py = p.y * 1.0f / postImg.getHeight() * 1.0f * 100;
                    // At this point the Item holds only its position. Its id, name and type are
                    // set, and it is added to the layout, only in a picker callback, so closing
                    // the dialog without picking discards it.
                    final Item i = new Item();
                    i.setX(px);
                    i.setY(py);
                    showItemTypeDialog(i);
                }
            }
        });

        itemsControlLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch on the overlay goes to the detector; onDown returning true is what
                // lets a tap reach onSingleTapUp.
                return gestureDetector.onTouchEvent(event);
            }
        });

        //点击标签边缘按钮时重新选择标签类型
        itemsControlLayout.setOnItemEdgeButtonViewClickListener(new ItemsControlLayout.OnItemViewClickListener() {
            @Override
            public void onItemClick(ItemsControlLayout.ItemView itemView, View edgeButtonView) {
                // The picker callbacks overwrite this existing item's id, name and type and pass
                // the same object to addItem again.
                showItemTypeDialog(itemView.getItem());
            }
        });

        return rootView;
    }

    void showItemTypeDialog(final Item i) {
        // Hidden while the dialog is open and made visible again by the dismiss listener. A picker
        // callback hides it later through hide().
        inputItemView.setVisibility(View.INVISIBLE);
        final Dialog dialog = new AlertDialog.Builder(getActivity(), R.style.Dialog_Fullscreen).create();
        // show comes first so that the dialog's own content is installed, and the setContentView
        // below then replaces it; the buttons can only be found after that.
        dialog.show();
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent1);     //设置为透明
        dialog.getWindow().setContentView(R.layout.post_add_item_dialog);
        LinearLayout mAddGoodsBtn = (LinearLayout) dialog.findViewById(R.id.add_goods_btn);
        LinearLayout mAddBrandBtn = (LinearLayout) dialog.findViewById(R.id.add_brand_btn);

        mAddGoodsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AddGoodsFragment goodsFragment = new AddGoodsFragment();
                goodsFragment.setOnGoodsSelectedListener(new AddGoodsFragment.OnGoodsSelectedListener() {
                    @Override
                    public void onGoodsSelected(Goods goods) {
                        i.setId(goods.getId());
                        i.setName(goods.getName());
                        // Type 1 marks a goods tag and type 2 a brand tag, as set in these two
                        // callbacks.
                        i.setType(1);
                        itemsControlLayout.addItem(i);
                        inputItemView.hide();
                    }
                });
                addFragment(R.id.v2_post_content, goodsFragment, true);
                // The dialog is dismissed after the picker is added, which fires the dismiss
                // listener while the picker covers the screen.
                dialog.dismiss();
            }
        });
        mAddBrandBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AddBrandFragment brandFragment = new AddBrandFragment();
                brandFragment.setOnBrandSelectedListener(new AddBrandFragment.OnBrandSelectedListener() {
                    @Override
                    public void onBrandSelected(String brandId, String name) {
                        i.setId(brandId);
                        i.setName(name);
                        i.setType(2);
                        itemsControlLayout.addItem(i);
                        inputItemView.hide();
                    }
                });
                addFragment(R.id.v2_post_content, brandFragment, true);
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                inputItemView.setVisibility(View.VISIBLE);
            }
        });

        // The size is applied after show so that it takes effect on the window that is already
        // showing, making the dialog fill the screen.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        //设置为全屏显示
        lp.width = display.getWidth();
        lp.height = ApplicationManager.getInstance().getScreenHeight();
        dialog.getWindow().setAttributes(lp);
    }

    Handler handler = new Handler();
    /**
     * Set only through tryAcquireClick and cleared by the runnable posted on handler.
     */
    boolean clickLocked = false;

    /**
     * Returns true at most once per 500 ms window. For example, clicks at 0 ms and 300 ms give
     * true and then false, while a click at 600 ms gives true. The lock is shared, so a back press
     * just after tapping right_tv is also ignored.
     */
    boolean tryAcquireClick() {
        if (clickLocked) {
            return false;
        } else {
            clickLocked = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickLocked = false;
                }
            }, 500);
            return true;
        }
    }

    @OnClick(R.id.left_btn)
    public void responseBackClick() {
        if (tryAcquireClick()) {
            getFragmentManager().popBackStack();
        }
    }

    @OnClick(R.id.right_tv)
    public void responseRightTv(View v) {
        if (tryAcquireClick()) {

            PostFragment fragment = new PostFragment();
            Bundle bundle = new Bundle();
            Look look = new Look();
            // Takes the tags as they stand at the moment of the click; the Look carries nothing
            // but these items.
            look.setItems(itemsControlLayout.getItems());
            bundle.putSerializable("key_look", look);
            // The same bitmap that this fragment received is passed on, so PostFragment reads it
            // under the same key.
            bundle.putParcelable("post_photo_bitmap", photoBitmap);
            fragment.setArguments(bundle);

            addFragment(R.id.v2_post_content, fragment, true);
        }
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // Returning true here is required for the detector to go on and report the tap.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        // At six tags each tap only shows this notice, and no input view is placed, so no seventh
        // tag can be started from a tap.
        if (itemsControlLayout.getItemCount() == 6) {
            AlertDialog.Builder localBuilder = new AlertDialog.Builder(getActivity());
            localBuilder.setMessage("最多标记6个标签\n长按可删除");
            localBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int paramInt) {
                }
            });
            localBuilder.show();
            return false;
        } else {
            // A tap toggles the input view: a visible one is hidden, and otherwise it is placed at
            // the tap's overlay coordinates.
            if (inputItemView.isShown()) {
                inputItemView.hide();
            } else {
                inputItemView.placeAt((int) motionEvent.getX(), (int) motionEvent.getY());
            }
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        // Scrolls are not consumed, so a drag on the overlay neither places nor moves the input
        // view.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        // Flings are likewise ignored.
        return false;
    }
}

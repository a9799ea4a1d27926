/*
 * Lets the user create or edit a tagged item in a post by choosing its image crop, category, color
 * and brand, optionally linking a matched product or wardrobe item, and saving it to the server.
 * onCreateView reads the Item, the wardrobe list and flags from the arguments, and picks add or
 * edit mode from whether the item has an id. The chooser fragments it opens report selections back
 * through listeners; these store the selection in fields and call refreshSubmitState, which
 * enables the submit row once category, color and brand names are set. submitItem or the ItemEvent
 * handler builds requestParams and imageBytes, and submitToServer sends them, then hands the saved
 * item to submitListener or posts it on the EventBus and closes. The click handlers that call
 * tryAcquireClick share the clickLocked flag, and the EventBus registration runs from onCreateView
 * to onDestroy.
 */
package com.renretec.yeswant.fragments.post;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.R;
import com.renretec.yeswant.activities.MyWardrobeActivity;
import com.renretec.yeswant.activities.PostActivity;
import com.renretec.yeswant.activities.ProductMatchResultActivity;
import com.renretec.yeswant.common.error.VolleyYesError;
import com.renretec.yeswant.common.error.YesError;
import com.renretec.yeswant.common.json.JSON;
import com.renretec.yeswant.event.ItemEvent;
import com.renretec.yeswant.event.PostEvent;
import com.renretec.yeswant.event.WardrobeEvent;
import com.renretec.yeswant.fragments.BaseFragment;
import com.renretec.yeswant.models.Item;
import com.renretec.yeswant.models.Product;
import com.renretec.yeswant.network.HttpManager;
import com.renretec.yeswant.network.ServerApiManager;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ImageTools;
import com.renretec.yeswant.utils.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class EditItemFragment extends BaseFragment {
    @InjectView(R.id.left_btn)
    ImageView leftBtn;
    @InjectView(R.id.background)
    ImageView background;
    @InjectView(R.id.img_edit_btn)
    TextView imgEditBtn;
    @InjectView(R.id.capture_of_decorationbitmap)
    ImageView captureView;
    @InjectView(R.id.select_wardrobe)
    RelativeLayout selectWardrobe;
    @InjectView(R.id.creat_item_layout)
    RelativeLayout creatItemLayout;
    @InjectView(R.id.shop_layout)
    RelativeLayout shopLayout;
    @InjectView(R.id.creat_item_info)
    TextView creatItemInfo;
    @InjectView(R.id.brand_item_rl)
    RelativeLayout brandItemRl;
    @InjectView(R.id.choose_brand_tv)
    TextView chooseBrandTv;
    @InjectView(R.id.brand_arrow)
    ImageView brandArrow;
    @InjectView(R.id.item_category_rl)
    RelativeLayout categoryItemRl;
    @InjectView(R.id.choose_item_category_view)
    TextView chooseItenCategoryView;
    @InjectView(R.id.choose_item_category_arrow)
    ImageView categoryArrow;
    @InjectView(R.id.colors_item_rl)
    RelativeLayout colorsItemRl;
    @InjectView(R.id.choose_colors)
    TextView chooseColorsTv;
    @InjectView(R.id.colors_arrow)
    ImageView colorsArrow;
    @InjectView(R.id.add_wardrobe)
    CheckBox addWardrobe;
    @InjectView(R.id.shop_number)
    TextView shopNumber;
    @InjectView(R.id.creat_item_name)
    TextView creatItemName;
    @InjectView(R.id.submit_tv)
    TextView submitTv;
    @InjectView(R.id.submit_match_rl)
    LinearLayout submitMatchRl;
    @InjectView(R.id.wardrobe_item_rl)
    RelativeLayout wardrobeItemRl;
    @InjectView(R.id.line)
    ImageView line;
    /**
     * Root of the inflated layout; ButterKnife binds the fields into this view.
     */
    View rootView;
    //分类信息
    String categoryId;
    String categoryName;
    /**
     * The parent category pair is set together with categoryId and categoryName.
     * responseItemChooseClick takes a non-empty parentCategoryName as the sign that a category has
     * already been chosen.
     */
    String parentCategoryId;
    String parentCategoryName;
    //颜色
    String colorId;
    String colorName;
    //品牌
    String brandId;
    /**
     * brandName can be set while brandId is empty or "0"; refreshSubmitState checks only the
     * names.
     */
    String brandName;

    /**
     * The item being created or edited. After a successful save it is replaced by the server's
     * copy.
     */
    Item item;
    List<Product> products;
    /**
     * Total number of matching products from the last search; a positive count shows the shop row.
     */
    int shopCount;
    /**
     * The cropped image shown in captureView. In add mode it is encoded into imageBytes at submit
     * time if no other image was picked.
     */
    Bitmap decorationBitmap;
    /**
     * Either "add" or "edit", fixed in onCreateView by whether the item has an id, and sent to the
     * server as "from".
     */
    String mode;
    /**
     * Rebuilt on every submit. submitToServer reads x and y back from it after the save.
     */
    JSONObject requestParams;
    /**
     * The full photo. In add mode it comes from the arguments and is the source for
     * cropItemBitmap. In edit mode the downloaded item image replaces it once loading completes.
     */
    Bitmap photoBitmap;
    /**
     * Option sent for a manual submit; the ItemEvent path sends "product" instead.
     */
    String defaultOption = "default";
    /**
     * The item received with ATION_SAVE. Its product is copied onto the saved item in
     * submitToServer.
     */
    Item matchedItem;
    List<Item> wardrobeItems;
    /**
     * False when the chosen brand has no id. In that case brand_id is sent as "0" and the
     * shop-count search is skipped.
     */
    boolean hasBrandId = true;
    /**
     * Read from the activity intent with a default of true, and only passed on to the wardrobe and
     * shop screens.
     */
    boolean finishAfterSave = true;
    /**
     * Bound to the looper of the thread that constructs the fragment. Used for the click unlock
     * and for the one-second delays in the event handlers.
     */
    Handler handler = new Handler();
    /**
     * From the "finish" argument; decides whether back finishes the activity or only pops this
     * fragment.
     */
    boolean finishOnBack;
    boolean clickLocked = false;
    /**
     * When set, a save or a wardrobe pick is handed to it and only the back stack is popped. When
     * null, the result goes out as an ItemEvent and the activity finishes.
     */
    OnSubmitClickListener submitListener;
    /**
     * Options for loading the existing item image. RGB_565 uses 2 bytes per pixel instead of 4,
     * the image is cached in memory and on disk, and an empty URI shows the default image.
     */
    public static final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.default_img)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();

    /**
     * Image payload for the save request. It is set when the user clips or picks a new image, and
     * cleared to null for a product match.
     */
    byte[] imageBytes = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_release_edit_item, container, false);

        // The empty listener makes the root clickable, so taps on this fragment are consumed here
        // instead of falling through to views beneath it in the same container.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Binding must come before any field is used below. It also makes submitMatchRl clickable
        // through its click listener, which the setClickable(false) call a few lines down then
        // undoes.
        ButterKnife.inject(this, rootView);
        // Pairs with the unregister in onDestroy; the onEventMainThread methods receive events
        // only between the two.
        EventBus.getDefault().register(this);
        finishAfterSave = getActivity().getIntent().getBooleanExtra("key_is_finish", true);

        // The arguments must carry a Serializable Item under "item". An empty id means a new item,
        // so mode becomes "add".
        item = (Item) getArguments().getSerializable("item");
        mode = TextUtils.isEmpty(item.getId()) ? "add" : "edit";
        wardrobeItems = (List<Item>) getArguments().getSerializable("items");
        finishOnBack = getArguments().getBoolean("finish");
        submitMatchRl.setClickable(false);
        addWardrobe.setChecked(true);
        // The thumbnail is fixed at 79 by 105 dp, converted to pixels with DensityUtils. The same
        // pixel sizes are passed to the image loader below.
        captureView.getLayoutParams().width = DensityUtils.dip2px(getActivity(), 79);
        captureView.getLayoutParams().height = DensityUtils.dip2px(getActivity(), 105);
        // In edit mode photoBitmap starts as the argument bitmap and is replaced by the downloaded
        // image when loading completes, so the clipping screen gets whichever one is current.
        if ("edit".equals(mode)) {
            photoBitmap = getArguments().getParcelable("photoBmp");
            ImageUtil.getInstance().displayImage(item.getImage_url(), captureView, DensityUtils.dip2px(getActivity(), 79), DensityUtils.dip2px(getActivity(), 105), 1, imageOptions, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    photoBitmap = bitmap;
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
            // An item without a product id stays editable. An item linked to a product is shown
            // read-only: submit is hidden, the image button and the three arrows are hidden, and
            // the brand, category and color rows are set not clickable.
            if (TextUtils.isEmpty(item.getProduct_id())) {
                creatItemName.setText("编辑单品");
                MobclickAgent.onEvent(getActivity(), "EditSingleProductInPublish");
                creatItemInfo.setText("可调整以下单品信息");
                wardrobeItemRl.setVisibility(View.GONE);
            } else {
                creatItemName.setText("查看单品");
                creatItemInfo.setText("此单品已从YES！海外直购中关联，不支持编辑");
                submitMatchRl.setVisibility(View.GONE);
                imgEditBtn.setVisibility(View.INVISIBLE);
                brandItemRl.setClickable(false);
                categoryItemRl.setClickable(false);
                colorsItemRl.setClickable(false);
                wardrobeItemRl.setVisibility(View.GONE);
                brandArrow.setVisibility(View.INVISIBLE);
                categoryArrow.setVisibility(View.INVISIBLE);
                colorsArrow.setVisibility(View.INVISIBLE);
            }
            // Picking from the wardrobe and the shop row apply only to new items.
            selectWardrobe.setVisibility(View.GONE);
            shopLayout.setVisibility(View.GONE);
        } else {
            photoBitmap = getArguments().getParcelable("photoBmp");
            // cropItemBitmap reads photoBitmap, so photoBitmap must be assigned first.
            decorationBitmap = cropItemBitmap(item);
            creatItemName.setText("创建单品");
            MobclickAgent.onEvent(getActivity(), "MarkSingleProduct");
            creatItemInfo.setText("默认加入衣橱，可关闭");
            captureView.setImageBitmap(decorationBitmap);
        }
        // When the item has a brand, its color, its category and the category's parent are read
        // too, so they must be non-null in that case. Their ids and names seed the chooser state
        // and turn the labels dark.
        if (item.getBrand() != null) {
            colorId = item.getColor().getId();
            colorName = item.getColor().getName();
            brandName = item.getBrand().getName();
            brandId = item.getBrand().getId();
            categoryId = item.getCategory().getId();
            categoryName = item.getCategory().getName();
            parentCategoryId = item.getCategory().getParent().getId();
            parentCategoryName = item.getCategory().getParent().getName();
            chooseItenCategoryView.setText(categoryName);
            chooseItenCategoryView.setTextColor(Color.parseColor("#101010"));
            chooseColorsTv.setText(colorName);
            chooseColorsTv.setTextColor(Color.parseColor("#101010"));
            chooseBrandTv.setText(brandName);
            chooseBrandTv.setTextColor(Color.parseColor("#101010"));
            // An item whose brand has no id keeps hasBrandId false. Later this sends brand_id "0"
            // and skips the shop search.
            hasBrandId = !TextUtils.isEmpty(brandId);
            refreshSubmitState();
        }
        return rootView;
    }

    @OnClick(R.id.left_btn)
    public void responseBackClick() {
        // Back does nothing while the shared click lock is held.
        if (tryAcquireClick()) {
            if (finishOnBack) {
                getActivity().finish();
            } else {
                getFragmentManager().popBackStack();
            }
        }
    }

    /**
     * Opens the category chooser on top of this fragment in v2_post_content. The current selection
     * is passed only when a parent category name is known, so a first pick starts with no
     * arguments.
     */
    @OnClick(R.id.item_category_rl)
    public void responseItemChooseClick(final View v) {
        if (tryAcquireClick()) {
            ChooseItemCategoryFragment fragment = new ChooseItemCategoryFragment();
            if (!TextUtils.isEmpty(parentCategoryName)) {
                Bundle bundle = new Bundle();
                bundle.putString("categoryId", categoryId);
                bundle.putString("parentCategoryId", parentCategoryId);
                bundle.putString("categoryName", categoryName);
                bundle.putString("parentCategoryName", parentCategoryName);
                fragment.setArguments(bundle);
            }
            fragment.setOnItemCategorySelectedListener(new ChooseItemCategoryFragment.OnItemCategorySelectedListener() {
                // id1 and name1 are stored as the parent category, and id2 and name2 as the chosen
                // category.
                @Override
                public void onItemCategorySelected(String id1, String name1, String id2, String name2) {
                    parentCategoryId = id1;
                    parentCategoryName = name1;
                    categoryId = id2;
                    categoryName = name2;
                    chooseItenCategoryView.setText(categoryName);
                    chooseItenCategoryView.setTextColor(Color.parseColor("#101010"));
                    refreshSubmitState();
                }
            });
            addFragment(R.id.v2_post_content, fragment, true);
        }
    }

    @OnClick(R.id.colors_item_rl)
    public void responseItemColorsClick(View v) {
        if (tryAcquireClick()) {
            ChooseColorFragment fragment = new ChooseColorFragment();
            // Only the color id is passed as the preselection, and only once a color name exists.
            if (!TextUtils.isEmpty(colorName)) {
                Bundle bundle = new Bundle();
                bundle.putString("colorId", colorId);
                fragment.setArguments(bundle);
            }
            fragment.setOnColorSelectedListener(new ChooseColorFragment.OnColorSelectedListener() {
                @Override
                public void onColorSelected(String id, String name) {
                    colorId = id;
                    colorName = name;
                    chooseColorsTv.setText(colorName);
                    chooseColorsTv.setTextColor(Color.parseColor("#101010"));
                    refreshSubmitState();
                }
            });
            addFragment(R.id.v2_post_content, fragment, true);
        }
    }

    @OnClick(R.id.brand_item_rl)
    public void responseItemBrandsClick(View v) {
        if (tryAcquireClick()) {
            // The brand chooser is given no preselection.
            ChooseBrandFragment fragment = new ChooseBrandFragment();
            fragment.setOnBrandSelectedListener(new ChooseBrandFragment.OnBrandSelectedListener() {
                @Override
                public void onBrandSelected(String id, String name) {
                    brandId = id;
                    brandName = name;
                    chooseBrandTv.setText(brandName);
                    chooseBrandTv.setTextColor(Color.parseColor("#101010"));
                    // Selecting a name-only brand stores "0". The submit state is refreshed for
                    // either kind of brand.
                    if (TextUtils.isEmpty(brandId)) {
                        brandId = "0";
                        hasBrandId = false;
                    } else {
                        hasBrandId = true;
                    }
                    refreshSubmitState();
                }
            });
            addFragment(R.id.v2_post_content, fragment, true);
        }
    }

    @OnClick(R.id.img_edit_btn)
    public void changeImg(View v) {
        // Shows a full-width dialog that offers either re-clipping the current photo or picking
        // another image from the gallery.
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.edit_item_change_img, null);
        dialog.setContentView(view);
        TextView camera = (TextView) dialog.findViewById(R.id.item_1);
        TextView gallery = (TextView) dialog.findViewById(R.id.item_2);
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClippingImageFragment clippingImageFragment = new ClippingImageFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("photoBmp", photoBitmap);
                // The clip path sets imageEditMode to 1 and receives the result through the
                // listener below, not through an event.
                PostActivity.imageEditMode = 1;
                clippingImageFragment.setArguments(bundle);
                addFragment(R.id.v2_post_content, clippingImageFragment, true);
                clippingImageFragment.setOnItemChangeListener(new ClippingImageFragment.OnItemChangeListener() {
                    @Override
                    public void onItemChange(Bitmap bitmap) {
                        // The new bitmap is encoded straight away so that the next save uploads
                        // it.
                        imageBytes = ImageTools.bitmapToBytes(bitmap);
                        decorationBitmap = bitmap;
                        captureView.setImageBitmap(decorationBitmap);
                    }
                });
                MobclickAgent.onEvent(getActivity(), "EditPictureScreenshot");
                dialog.cancel();
            }
        });
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectImageFragment selectImageFragment = new SelectImageFragment();
                Bundle bundle = new Bundle();
                // The gallery path sets imageEditMode to 2 and attaches no listener here. A
                // selected bitmap is taken in by onEventMainThread(PostEvent) on IMAGE_SELECT.
                PostActivity.imageEditMode = 2;
                MobclickAgent.onEvent(getActivity(), "ChoosePictureFromePhoto");
                selectImageFragment.setArguments(bundle);
                addFragment(R.id.v2_post_content, selectImageFragment, true);
                dialog.cancel();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        // Tapping outside the dialog or on its own root view closes it as well.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.show();
        // The window width is set to the screen width from ApplicationManager after the dialog is
        // shown.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = ApplicationManager.getInstance().getScreenWidth();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Sends requestParams as a JSON string, plus imageBytes, to saveItem behind a loading
     * indicator. requestParams must have been built before this call.
     */
    final void submitToServer() {
        showLoading(true, null);
        ServerApiManager.getInstance().saveItem(requestParams.toString(), imageBytes, new HttpManager.IResponseListener<Item>() {
            @Override
            public void onResult(Item newItem, YesError error) {
                hideLoading();
                // VolleyYesError.isNotFromCache picks the failure branch; otherwise newItem is
                // taken as the saved item.
                if (VolleyYesError.isNotFromCache(error)) {
                    ToastUtil.show(getActivity(), error.getErrorText());
                } else {
                    item = newItem;
                    // A product received through the match flow is copied onto the server's item,
                    // and the tag position is restored from the values that were sent.
                    if (matchedItem != null) {
                        item.setProduct(matchedItem.getProduct());
                    }
                    item.setX(requestParams.getFloatValue("x"));
                    item.setY(requestParams.getFloatValue("y"));
                    // When the saved brand has no id, the brand name chosen here is put back on
                    // it.
                    if(TextUtils.isEmpty(item.getBrand().getId())) item.getBrand().setName(brandName);
                    if (submitListener != null) {
                        submitListener.onItemSubmitted(item);
                        getActivity().getSupportFragmentManager().popBackStack();
                    } else {
                        ItemEvent itemEvent = new ItemEvent(ItemEvent.Action.UPDATA_ITEM, item);
                        EventBus.getDefault().post(itemEvent);
                        getActivity().finish();
                    }
                    // The image edit mode is reset only after a successful save.
                    PostActivity.imageEditMode = 0;
                    if ("edit".equals(mode)) {
                        ToastUtil.show(getActivity(), "单品编辑成功！");
                    } else {
                        ToastUtil.show(getActivity(), "单品创建成功！");
                        MobclickAgent.onEvent(getActivity(), "MarkSingleProductOver");
                    }
                }
            }
        });
    }

    /**
     * The two checks are independent: IMAGE_SELECT replaces the thumbnail and the upload bytes,
     * and IMAGE_CHANGE only resets the image edit mode.
     */
    public void onEventMainThread(PostEvent event) {
        if (event.getAction() == PostEvent.Action.IMAGE_SELECT) {
            imageBytes = ImageTools.bitmapToBytes(event.getBitmap());
            decorationBitmap = event.getBitmap();
            captureView.setImageBitmap(decorationBitmap);
        }
        if (event.getAction() == PostEvent.Action.IMAGE_CHANGE) {
            PostActivity.imageEditMode = 0;
        }
    }

    public void onEventMainThread(final ItemEvent event) {
        // After a one-second delay, ATION_SAVE submits the matched item's brand, category, color
        // and product id instead of the values chosen here. It uses option "product" and no image
        // bytes, while keeping this item's id and tag position.
        if (event.getAction() == ItemEvent.Action.ATION_SAVE) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    matchedItem = event.getItem();
                    requestParams = new JSONObject();
                    requestParams.put("from", mode);
                    requestParams.put("id", item.getId());
                    requestParams.put("option", "product");
                    requestParams.put("product_id", matchedItem.getProduct().getId());
                    requestParams.put("join_wardrobe", addWardrobe.isChecked() ? 1 : 0);
                    requestParams.put("brand_id", matchedItem.getBrand().getId());
                    requestParams.put("brand_name", matchedItem.getBrand().getName());
                    requestParams.put("cat_id", matchedItem.getCategory().getId());
                    requestParams.put("cat_name", matchedItem.getCategory().getName());
                    requestParams.put("color_id", matchedItem.getColor().getId());
                    requestParams.put("color_name", matchedItem.getColor().getName());
                    requestParams.put("x", item.getX());
                    requestParams.put("y", item.getY());
                    if (addWardrobe.isChecked()) {
                        MobclickAgent.onEvent(getActivity(), "IsEnterMeWardorbe");
                    }
                    imageBytes = null;
                    submitToServer();
                }
            }, 1000);
        }
    }

    public void onEventMainThread(final WardrobeEvent event) {
        // After a one-second delay, ACTION_RETURN_DATA passes the wardrobe item on without a
        // server save. Only the tag position of the item being tagged is copied onto it.
        if (event.getAction() == WardrobeEvent.Action.ACTION_RETURN_DATA) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This local item shadows the field, which is why the position is read through
                    // EditItemFragment.this.item.
                    Item item = event.getItem();
                    item.setX(EditItemFragment.this.item.getX());
                    item.setY(EditItemFragment.this.item.getY());
                    if (submitListener != null) {
                        submitListener.onItemSubmitted(item);
                        MobclickAgent.onEvent(getActivity(), "MarkSingleProduct");
                        getActivity().getSupportFragmentManager().popBackStack();
                    } else {
                        ItemEvent itemEvent = new ItemEvent(ItemEvent.Action.UPDATA_ITEM, item);
                        EventBus.getDefault().post(itemEvent);
                        getActivity().finish();
                    }
                }
            }, 1000);
        }
    }

    /**
     * Enables the submit row once all three names are non-empty; nothing here disables it again.
     * The product count is fetched only for a brand with an id, and only for an item not already
     * linked to a product.
     */
    final void refreshSubmitState() {
        if (!TextUtils.isEmpty(colorName) && !TextUtils.isEmpty(categoryName) && !TextUtils.isEmpty(brandName)) {
            submitMatchRl.setClickable(true);
            submitMatchRl.setBackgroundColor(Color.parseColor("#00ffb3"));
            submitTv.setTextColor(Color.parseColor("#101010"));
            if (hasBrandId && TextUtils.isEmpty(item.getProduct_id())) {
                loadShopCount();
            }
        }
    }

    /**
     * Searches products by the chosen brand, category and color with an empty keyword. The result
     * updates the shop row: a positive total_count shows the row with the count highlighted, and
     * zero hides it.
     */
    private void loadShopCount() {
        addRequest(ServerApiManager.getInstance().searchProducts(brandId, categoryId, colorId, "", 1, new HttpManager.IResponseListener<String>() {
            @Override
            public void onResult(String response, YesError error) {
                if (error == null) {
                    try {
                        org.json.JSONObject json = new org.json.JSONObject(response);
                        if (json.has("total_count")) {
                            shopCount = json.getInt("total_count");
                            if (shopCount > 0) {
                                String string = String.format(getString(R.string.please_select_shop_num), shopCount);
                                SpannableString spannableString = new SpannableString(string);
                                // The highlight runs from index 8 up to but not including the last
                                // character of the formatted text. For a 20-character result it
                                // colours indices 8 through 18, so it depends on how
                                // please_select_shop_num is laid out.
                                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#cf4fff")), 8, string.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                shopLayout.setVisibility(View.VISIBLE);
                                line.setVisibility(View.VISIBLE);
                                shopNumber.setText(spannableString);
                            } else {
                                shopLayout.setVisibility(View.GONE);
                            }
                        }
                        if (json.has("products")) {
                            products = JSON.parseArray(json.getString("products"), Product.class);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A request error is only shown as a toast; the shop row is left unchanged.
                    ToastUtil.show(getActivity(), error.getErrorText());
                }
            }
        }), 5);
    }

    @OnClick(R.id.submit_match_rl)
    public void submitItem(View v) {
        // Builds the request from the values chosen here. Edit mode sends the item id and uploads
        // an image only if a new one was picked. Add mode always uploads, encoding
        // decorationBitmap when nothing else was picked.
        if (!tryAcquireClick()) return;
        requestParams = new JSONObject();
        requestParams.put("from", mode);
        requestParams.put("option", defaultOption);
        requestParams.put("join_wardrobe", addWardrobe.isChecked() ? 1 : 0);
        requestParams.put("brand_name", brandName);
        requestParams.put("cat_id", categoryId);
        requestParams.put("cat_name", categoryName);
        requestParams.put("color_id", colorId);
        requestParams.put("color_name", colorName);
        requestParams.put("x", item.getX());
        requestParams.put("y", item.getY());
        // When hasBrandId is false this sends "0", which is also what the brand chooser stores in
        // brandId for a name-only brand.
        requestParams.put("brand_id", hasBrandId ? brandId : "0");
        if ("edit".equals(mode)) {
            requestParams.put("id", item.getId());
        } else {
            if (imageBytes == null) {
                imageBytes = ImageTools.bitmapToBytes(decorationBitmap);
            }
        }
        if (addWardrobe.isChecked()) {
            MobclickAgent.onEvent(getActivity(), "IsEnterMeWardorbe");
        }
        submitToServer();
    }

    public void setOnSubmitClickListener(OnSubmitClickListener listener) {
        this.submitListener = listener;
    }

    // Ignores further clicks for 500 ms after an accepted one.
    boolean tryAcquireClick() {
        if (clickLocked) {
            return false;
        } else {
            // The flag is shared by the back, category, color, brand and submit handlers, so an
            // accepted tap on any of them blocks the others for the same 500 ms.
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

    @OnClick(R.id.select_wardrobe)
    public void openMyWardrobe(View v) {
        // wardrobeItems comes from the "items" argument and is null when no list was passed.
        MobclickAgent.onEvent(getActivity(), "ClickeChooseFromeMeWardorbe");
        MyWardrobeActivity.start(getActivity(), true, wardrobeItems, finishAfterSave);
    }

    @OnClick(R.id.shop_layout)
    public void openShop(View v) {
        // The shop row only becomes visible after loadShopCount finds matches, so these ids are
        // already set by the time it can be tapped.
        Intent intent = new Intent(getActivity(), ProductMatchResultActivity.class);
        intent.putExtra("brandId", brandId);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("colorId", colorId);
        intent.putExtra("key_is_finish", finishAfterSave);
        startActivity(intent);
    }

    // Crops a region around the item's tag point, clamped so it stays inside the photo.
    Bitmap cropItemBitmap(Item item) {
        int bitmapWidth = photoBitmap.getWidth();
        int bitmapHeight = photoBitmap.getHeight();
        // Both crop sides depend only on the photo width. For a 1200 by 1600 photo the crop is 300
        // wide and 400 high, with minX 151 and minY 201.
        int cropWidth = bitmapWidth / 4;
        int cropHeight = bitmapWidth / 3;
        int minX = cropWidth / 2 + 1;
        int minY = cropHeight / 2 + 1;
        int centerX = 0;
        int centerY = 0;
        // Tx and Ty both at 0 mean no crop centre has been stored yet. The centre is then taken
        // from the X and Y percentages, clamped, and saved back as percentages so a later call
        // reuses it. For example, X = 5 on a 1200-wide photo gives 60, which is clamped to 151 and
        // stored as about 12.58.
        if (item.getTx() == 0 && item.getTy() == 0) {
            centerX = (int) (item.getX() / 100.0f * bitmapWidth);
            centerY = (int) (item.getY() / 100.0f * bitmapHeight);
            if (centerX < minX) centerX = minX;
            if (centerX > bitmapWidth - minX) centerX = bitmapWidth - minX;
            if (centerY < minY) centerY = minY;
            if (centerY > bitmapHeight - minY) centerY = bitmapHeight - minY;
            float px = centerX * 1.0f / bitmapWidth * 1.0f * 100.0f;
            float py = centerY * 1.0f / bitmapHeight * 1.0f * 100.0f;
            item.setTx(px);
            item.setTy(py);
        } else {
            // A stored centre is converted back to pixels without clamping.
            centerX = (int) (item.getTx() / 100.0f * bitmapWidth);
            centerY = (int) (item.getTy() / 100.0f * bitmapHeight);
        }

        // The top-left corner is half a crop size above and left of the centre; with centerX 151
        // and a crop width of 300, the left edge is 1.
        return Bitmap.createBitmap(photoBitmap, centerX - cropWidth / 2, centerY - cropHeight / 2, cropWidth, cropHeight);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this the onEventMainThread handlers no longer receive events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Receives the saved or picked item when this fragment runs inside another flow instead of
     * finishing the activity.
     */
    public interface OnSubmitClickListener {
        void onItemSubmitted(Item item);
    }
}

/*
 * Shows up to six draggable or clickable item markers over a container, each placed from an item's
 * x/y percentages and drawn as a circle with a text label that extends either left or right of
 * that circle. The outer layout owns a fixed pool of ItemView children and the list of bound
 * items. setItems and addItem bind items to the first free views. Each ItemView waits for the next
 * global layout pass to turn the stored percentages into margins and to pick a side. In touch mode
 * a view can be dragged, tapped to flip sides, or long-pressed to delete, and its position is
 * written back into the item. Otherwise taps go to the listeners the caller registered.
 */
package com.renretec.yeswant.views.post;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.models.Item;
import com.renretec.yeswant.utils.DensityUtils;
import com.renretec.yeswant.utils.ViewIdGenrator;
import com.renretec.yeswant.views.CommonDialog;

import java.util.ArrayList;
import java.util.List;

public class ItemsControlLayout extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    private Context context;
    /**
     * The initializer is replaced in the constructor by the styled attribute, whose default is
     * false.
     */
    boolean touchEnabled = true;
    /**
     * Size of the ItemView pool built in the constructor; addItem ignores items beyond this count.
     */
    int maxItems = 6;

    /**
     * Called when the icon at the end of a label is clicked, in either mode.
     */
    OnItemViewClickListener edgeButtonClickListener;
    /**
     * Called for label clicks only when touch editing is off; in touch mode a label click flips
     * the panel side instead.
     */
    OnItemViewClickListener contentAreaClickListener;
    /**
     * Minimum gap kept between a dragged view and each edge of this layout, and extra room
     * required when flipping sides.
     */
    int edgeMargin = 0;
    boolean itemsVisible = true;

    /**
     * Bound items in binding order; the item at index i is bound to the view at index i of
     * itemViews.
     */
    List<Item> items = new ArrayList<>();
    /**
     * Pool of ItemView children; the first items.size() entries are the bound ones, and removeItem
     * moves a freed view to the end to keep that order.
     */
    List<ItemView> itemViews = new ArrayList<>();


    private int touchSlop;

    public ItemsControlLayout(Context context) {
        this(context, null);
    }

    public ItemsControlLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemsControlLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ItemsControlLayout);
        // touchEnabled must be read before initItemViews runs, because each ItemView constructor
        // and click handler checks it.
        touchEnabled = a.getBoolean(0, false);
        a.recycle();
        initItemViews(context, attrs, defStyleAttr);
    }

    private void initItemViews(Context context, AttributeSet attrs, int defStyleAttr) {
        // Builds the whole pool up front; views are reused afterwards and never recreated.
        for (int i = 0; i < maxItems; i++) {
            // The outer context is passed rather than the parameter. The attrs and defStyleAttr of
            // this layout are not forwarded to the generated child views.
            final ItemView itemView = new ItemView(this.context, null, 0);
            itemView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            itemViews.add(itemView);
            // Indirection so the outer listener can be set or replaced after the views exist; the
            // field is read at click time.
            itemView.setEdgeButtonClickListener(new OnItemViewClickListener() {
                @Override
                public void onItemClick(ItemView itemView, View view) {
                    if (edgeButtonClickListener != null) {
                        edgeButtonClickListener.onItemClick(itemView, view);
                    }
                }
            });
            // In touch mode a label click moves the label to the other side of its circle;
            // otherwise the click is passed on, if a listener is set.
            itemView.setContentAreaClickListener(new OnItemViewClickListener() {
                @Override
                public void onItemClick(ItemView itemView, View view) {
                    if (touchEnabled) {
                        itemView.updateOrientation();
                    } else {
                        if (contentAreaClickListener != null) {
                            contentAreaClickListener.onItemClick(itemView, view);
                        }
                    }
                }
            });
            // Pool views stay hidden until bindItem makes them visible.
            itemView.setVisibility(GONE);
            addView(itemView);
        }
    }

    public void setOnItemEdgeButtonViewClickListener(OnItemViewClickListener listener) {
        this.edgeButtonClickListener = listener;
    }

    public void setOnItemContentAreaViewClickListener(OnItemViewClickListener listener) {
        this.contentAreaClickListener = listener;
    }

    /**
     * A null or empty list is ignored, so the current items stay; pass a non-empty list to replace
     * them.
     */
    public void setItems(List<Item> items) {
        if (items == null || items.size() == 0) {
            return;
        }
        // Hides and unbinds every pool view first, so views left over from a longer earlier list
        // do not stay on screen.
        for (int i = 0; i < itemViews.size(); i++) {
            itemViews.get(i).setVisibility(GONE);
            itemViews.get(i).setItem(null);
        }
        // Clearing items makes addItem start binding again from pool index 0.
        this.items.clear();
        for (int i = 0; i < items.size(); i++) {
            addItem(items.get(i));
        }

    }

    /**
     * Binds the item to the view at index items.size(), the first free one; once maxItems items
     * are bound, further calls do nothing.
     */
    public void addItem(Item item) {
        if (item == null) {
            return;
        }
        if (items.size() < maxItems) {
            // Binding must come before items.add, since the current size is the index of the free
            // view.
            itemViews.get(items.size()).bindItem(item);
            this.items.add(item);
            requestLayout();
        }

    }

    public int getItemCount() {
        return items.size();
    }

    public List<Item> getItems() {
        return items;
    }

    @Override
    public void onGlobalLayout() {

    }


    /**
     * One marker: two alternative panels share the same item text, and only one is shown at a
     * time. The left panel has the circle at its left edge, so the label runs to the right of the
     * anchor. The right panel has the circle at its right edge, so the label runs to the left.
     */
    public class ItemView extends RelativeLayout implements GestureDetector.OnGestureListener, ViewTreeObserver.OnGlobalLayoutListener {
        private OnItemViewClickListener contentAreaListener;
        RelativeLayout rightPanel;
        RelativeLayout leftPanel;
        private OnItemViewClickListener edgeButtonListener;
        ImageView circleIcon;
        TextView leftText;
        TextView rightText;
        ImageView rightIcon;
        ImageView leftIcon;
        /**
         * In touch mode these stay 0 and the panel icons get resource 0; without touch they hold
         * the cart icons.
         */
        int leftIconRes;
        int rightIconRes;
        Item item;
        /**
         * Pixel position of the circle centre in the parent, updated only while dragging.
         */
        Point anchor = new Point();
        /**
         * Parent size cached on every global layout pass, used to convert between pixels and the
         * item's percentages.
         */
        int parentWidth;
        int parentHeight;
        int[] editIcons = new int[]{R.mipmap.item_to_left_edit_icon, R.mipmap.item_to_right_edit_icon};
        int[] cartIcons = new int[]{R.mipmap.item_to_left_shopping_cart_icon, R.mipmap.item_to_right_shopping_cart_icon};
        /**
         * Set by bindItem so that the next global layout pass places this view once, then cleared.
         */
        boolean pendingLayout = false;

        public ItemView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            // Reads the outer touchEnabled, which is already set because the pool is built after
            // the attributes are read.
            if (!touchEnabled) {
                leftIconRes = cartIcons[0];
                rightIconRes = cartIcons[1];
            }
            initRightPanel(context, attrs, defStyleAttr);
            initLeftPanel(context, attrs, defStyleAttr);
            anchor.x = 0;
            anchor.y = 0;
            // The detector receives events only from ItemTouchListener; of its callbacks only
            // onLongPress does anything.
            gestureDetector = new GestureDetector(this);

        }

        /**
         * The view's layout params must already exist, which initItemViews ensures before any
         * binding. Actual positioning is deferred to onGlobalLayout, because the view's measured
         * size is only known after layout.
         */
        public void bindItem(Item item) {
            pendingLayout = true;
            this.item = item;
            setVisibility(VISIBLE);
            String text = item.getName();
            ViewGroup.LayoutParams params = getLayoutParams();
            params.width = LayoutParams.WRAP_CONTENT;

            // Item type 1 shows text only: both icons are gone, the text gets 10dp of inner
            // padding on the icon side, and the right text no longer overlaps the icon. Other
            // types keep the icons, use 15dp of padding and pull the right text 10dp over the
            // icon.
            if (!touchEnabled) {
                if (this.item.getType() == 1) {
                    rightIcon.setVisibility(View.GONE);
                    leftIcon.setVisibility(View.GONE);
                    leftText.setPadding(leftText.getPaddingLeft(), leftText.getPaddingTop(), DensityUtils.dpToPx(context, 10), leftText.getPaddingBottom());
                    rightText.setPadding(DensityUtils.dpToPx(context, 10), rightText.getPaddingTop(), rightText.getPaddingRight(), rightText.getPaddingBottom());
                    LayoutParams rightTextLayoutParams = (LayoutParams) rightText.getLayoutParams();
                    rightTextLayoutParams.leftMargin = 0;
                } else {
                    rightIcon.setVisibility(View.VISIBLE);
                    leftIcon.setVisibility(View.VISIBLE);
                    leftText.setPadding(leftText.getPaddingLeft(), leftText.getPaddingTop(), DensityUtils.dpToPx(context, 15), leftText.getPaddingBottom());
                    rightText.setPadding(DensityUtils.dpToPx(context, 15), rightText.getPaddingTop(), rightText.getPaddingRight(), rightText.getPaddingBottom());
                    LayoutParams rightTextLayoutParams = (LayoutParams) rightText.getLayoutParams();
                    rightTextLayoutParams.leftMargin = DensityUtils.dpToPx(context, -10);
                }
            }
            // Resets any fixed width that an earlier placement set to truncate a label, so the new
            // text is measured at full length.
            leftText.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
            rightText.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
            leftText.setText(text);
            rightText.setText(text);
            requestLayout();
        }

        private void showLeftPanel() {
            rightPanel.setVisibility(GONE);
            leftPanel.setVisibility(VISIBLE);
        }

        private void showRightPanel() {
            rightPanel.setVisibility(VISIBLE);
            leftPanel.setVisibility(GONE);
        }

        /**
         * Stores pixels as percentages of the cached parent size, for example x 150 in a 600 px
         * wide parent gives 25.0.
         */
        private void setItemPosition(Item item, int x, int y) {
            item.setX((x / (parentWidth * 1.0f) * 100) );
            item.setY((y / (parentHeight * 1.0f)) * 100 );
        }

        public Point getAnchor() {
            return anchor;
        }
        /**
         * Flips the label to the other side of the circle, keeping the circle where it is, but
         * only if the flipped view still fits inside the parent; otherwise nothing changes.
         * Orientation 0 is stored for the left panel and 1 for the right panel.
         */
        public void updateOrientation() {
            int halfCircleWidth = circleIcon.getWidth();
            if (rightPanel.isShown()) {
                View parent = (View) getParent();
                int parentWidth = parent.getWidth();
                int parentHeight = parent.getHeight();

                int parentRight = parent.getWidth();

                int parentLeft = 0;

                int width = getWidth();
                int height = getHeight();
                int right = getRight();
                int top = getTop();
                int anchorY = top + width / 2;
                // With the right panel the circle sits at the right edge, so the flipped view
                // starts at right - halfCircleWidth and needs width more pixels plus edgeMargin
                // before the parent's right edge.
                if (width + right - halfCircleWidth + edgeMargin < parentRight) {
                    RelativeLayout.LayoutParams params = (LayoutParams) getLayoutParams();
                    params.leftMargin = right - halfCircleWidth;
                    setLayoutParams(params);
                    item.setOrientation(0);
                    rightPanel.setVisibility(View.GONE);
                    leftPanel.setVisibility(VISIBLE);
                }

            } else {
                View parent = (View) getParent();
                int parentWidth = parent.getWidth();
                int parentHeight = parent.getHeight();

                int parentRight = parent.getWidth();

                int parentLeft = 0;

                int width = getWidth();
                int height = getHeight();
                int left = getLeft();
                int top = getTop();
                int anchorY = top + width / 2;
                // Mirror check: the view with the right panel must end at the circle and still
                // start inside the left edge plus edgeMargin.
                if (left + halfCircleWidth - width - edgeMargin > parentLeft) {
                    RelativeLayout.LayoutParams params = (LayoutParams) getLayoutParams();
                    params.leftMargin = halfCircleWidth + left - width;
                    setLayoutParams(params);
                    item.setOrientation(1);
                    rightPanel.setVisibility(View.VISIBLE);
                    leftPanel.setVisibility(GONE);
                }
            }
        }

        public void setContentAreaClickListener(OnItemViewClickListener listener) {
            this.contentAreaListener = listener;
        }

        public void setEdgeButtonClickListener(OnItemViewClickListener listener) {
            this.edgeButtonListener = listener;
        }

        public Item getItem() {
            return item;
        }

        public void setItem(Item item) {
            this.item = item;
        }

        /**
         * Built after the right panel, so it is added on top of it; the circle, the text and then
         * the icon are chained left to right with RIGHT_OF rules.
         */
        private void initLeftPanel(Context context, AttributeSet attrs, int defStyleAttr) {
            leftPanel = new RelativeLayout(context, attrs, defStyleAttr);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(context, 30));
            leftPanel.setLayoutParams(layoutParams);

            ImageView circle = new ImageView(context, attrs, defStyleAttr);
            circleIcon = circle;
            LayoutParams circleLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            circleLayoutParams.addRule(CENTER_VERTICAL);
            circle.setId(ViewIdGenrator.generateViewId());
            circle.setImageResource(R.mipmap.item_circle_icon);
            circle.setLayoutParams(circleLayoutParams);
            leftPanel.addView(circle);


            TextView textView = new TextView(context, attrs, defStyleAttr);
            leftText = textView;
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);

            LayoutParams textLeftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            // This 3dp gap is subtracted again in onGlobalLayout when the text width is fixed.
            textLeftParams.leftMargin = DensityUtils.dpToPx(context, 3);
            textLeftParams.addRule(RIGHT_OF, circle.getId());
            textView.setGravity(Gravity.CENTER);

            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setTextColor(Color.parseColor("#ffffff"));
            textView.setBackgroundResource(R.mipmap.item_to_left_bg_icon);
            // The same kind of touch listener goes on every text and icon, so a drag can start
            // from any part of the marker.
            textView.setOnTouchListener(new ItemTouchListener());
            textView.setPadding(textView.getPaddingLeft(), textView.getPaddingTop(), DensityUtils.dpToPx(context,  15), textView.getPaddingBottom());
            textView.setText("Cuuci");

            textView.setLayoutParams(textLeftParams);
            textView.setId(ViewIdGenrator.generateViewId());
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The isShown checks stop the hidden panel from reporting clicks.
                    if (contentAreaListener != null && leftPanel.isShown()) {
                        contentAreaListener.onItemClick(ItemView.this, v);
                    }
                }
            });
            leftPanel.addView(textView);


            ImageView ivLeft = new ImageView(context, attrs, defStyleAttr);

            leftIcon = ivLeft;
            LayoutParams leftLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            leftLayoutParams.addRule(CENTER_VERTICAL);
            leftLayoutParams.addRule(RIGHT_OF, textView.getId());
            // The negative margin makes the icon overlap the end of the text background by 10dp;
            // onGlobalLayout allows for this overlap when it narrows the text.
            leftLayoutParams.leftMargin = DensityUtils.dpToPx(context, -10);
            ivLeft.setLayoutParams(leftLayoutParams);
            ivLeft.setImageResource(leftIconRes);
            ivLeft.setId(ViewIdGenrator.generateViewId());
            ivLeft.setOnTouchListener(new ItemTouchListener());
            ivLeft.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (edgeButtonListener != null && leftPanel.isShown()) {
                        edgeButtonListener.onItemClick(ItemView.this, v);
                    }
                }
            });
            leftPanel.addView(ivLeft);

            addView(leftPanel);

        }

        /**
         * Mirror of the left panel: icon, then text overlapping it by 10dp, then the circle 3dp to
         * the right, so the circle ends up at the panel's right edge.
         */
        private void initRightPanel(Context context, AttributeSet attrs, int defStyleAttr) {
            rightPanel = new RelativeLayout(context, attrs, defStyleAttr);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(context, 30));
            rightPanel.setLayoutParams(layoutParams);

            ImageView ivLeft = new ImageView(context, attrs, defStyleAttr);
            rightIcon = ivLeft;
            LayoutParams leftLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            leftLayoutParams.addRule(CENTER_VERTICAL);

            ivLeft.setLayoutParams(leftLayoutParams);
            ivLeft.setImageResource(rightIconRes);
            ivLeft.setId(ViewIdGenrator.generateViewId());
            ivLeft.setOnTouchListener(new ItemTouchListener());
            ivLeft.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (edgeButtonListener != null && rightPanel.isShown()) {
                        edgeButtonListener.onItemClick(ItemView.this, v);
                    }
                }
            });
            TextView textView = new TextView(context, attrs, defStyleAttr);
            rightText = textView;
            LayoutParams rightTextLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            textView.setText("Cuuci");
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            rightTextLayoutParams.addRule(RIGHT_OF, ivLeft.getId());
            rightTextLayoutParams.leftMargin = DensityUtils.dpToPx(context, -10);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setTextColor(Color.parseColor("#ffffff"));
            textView.setOnTouchListener(new ItemTouchListener());
            textView.setBackgroundResource(R.mipmap.item_to_right_bg_icon);
            textView.setPadding(DensityUtils.dpToPx(context, 15), textView.getPaddingTop(), textView.getPaddingRight(), textView.getPaddingBottom());
            textView.setLayoutParams(rightTextLayoutParams);
            textView.setId(ViewIdGenrator.generateViewId());
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (contentAreaListener != null && rightPanel.isShown()) {
                        contentAreaListener.onItemClick(ItemView.this, v);
                    }
                }
            });


            ImageView circle = new ImageView(context, attrs, defStyleAttr);
            LayoutParams circleRightLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            circleRightLayoutParams.addRule(CENTER_VERTICAL);
            circleRightLayoutParams.leftMargin = DensityUtils.dpToPx(context, 3);

            circleRightLayoutParams.addRule(RIGHT_OF, textView.getId());
            circle.setId(ViewIdGenrator.generateViewId());
            circle.setImageResource(R.mipmap.item_circle_icon);
            circle.setLayoutParams(circleRightLayoutParams);

            // The text is added before the icon, but the RIGHT_OF rules, not the order in which
            // views are added, decide where each one sits.
            rightPanel.addView(textView);
            rightPanel.addView(ivLeft);
            rightPanel.addView(circle);
            addView(rightPanel);

        }

        /**
         * Runs on every layout pass of the tree, but does the placement work only once after each
         * bindItem.
         */
        @Override
        public void onGlobalLayout() {
            View parent = (View) getParent();
            parentWidth = parent.getWidth();
            parentHeight = parent.getHeight();
            if (pendingLayout) {
                pendingLayout= false;
                if (this.item != null) {
                    Item item = this.item;
                    LayoutParams params = (LayoutParams) getLayoutParams();
                    int childWidth = getWidth();
                    int childHeight = getHeight();
                    // Converts percentages to the anchor pixel, for example x 20 in a 1000 px
                    // parent gives childLeft 200.
                    int childLeft = (int) ((item.getX() / 100.0f) * parentWidth);
                    int childTop = (int) ((item.getY() / 100.0f) * parentHeight);
                    // 1 shows the right panel, 0 the left panel
                    int direction = 1;
                    int contentWidth = -1;
                    int halfCircleWidth = circleIcon.getWidth() / 2;
                    // Orientation 0 prefers the left panel, that is, the label to the right of the
                    // circle. It switches to the right panel only when the anchor is in the right
                    // half and the label would cross the right edge. Example: parent 1000,
                    // childWidth 300, halfCircleWidth 10, childLeft 200 gives left panel,
                    // leftMargin 190 and wrap content.
                    if (item.getOrientation() == 0) {
                        if (childLeft <= parentWidth / 2 || childWidth + childLeft - halfCircleWidth < parentWidth) {
                            // The label fits on no side, so it is cut at the right edge. Example:
                            // childLeft 400, childWidth 700 gives leftMargin 390 and contentWidth
                            // 610.
                            if (childLeft + childWidth >= parentWidth) {
                                params.leftMargin = childLeft - halfCircleWidth;
                                direction = 0;
                                contentWidth = parentWidth - (childLeft - halfCircleWidth);
                            } else {
                                direction = 0;
                                params.leftMargin = childLeft - halfCircleWidth;
                            }
                        } else {

                            // Right panel: the view ends half a circle past the anchor. If that
                            // would start left of 0, it is pinned to 0 and narrowed to reach the
                            // anchor. Example: childLeft 900 and childWidth 300 give leftMargin
                            // 610.
                            params.leftMargin = (childLeft) - (childWidth - halfCircleWidth);
                            if (params.leftMargin <= 0) {
                                contentWidth = (childLeft) + (halfCircleWidth);
                                params.leftMargin = 0;
                            }
                        }

                    } else {
                        // Orientation 1 mirrors this: it keeps the right panel unless the anchor
                        // is in the left half and the label would cross the left edge.
                        if (childLeft >= parentWidth / 2 || (childLeft) - (childWidth - halfCircleWidth) > 0) {
                            direction = 1;
                            if ((childLeft) - (childWidth - halfCircleWidth) <= 0) {
                                params.leftMargin = 0;
                                contentWidth = childLeft + halfCircleWidth;
                            } else {
                                params.leftMargin = childLeft - (childWidth - halfCircleWidth);
                            }
                        } else {
                            // Falls back to the left panel; if it then reaches the right edge it
                            // is narrowed to the space that is left.
                            params.leftMargin = childLeft - halfCircleWidth;
                            if (params.leftMargin + childWidth >= parentWidth) {
                                contentWidth = parentWidth - (childLeft - halfCircleWidth);
                                direction = 0;
                            } else {
                                direction = 0;
                            }
                        }
                    }


                    // Centres the view vertically on the anchor and clamps it inside the parent,
                    // moving childTop to the clamped centre. Example: parent height 800, y 1 gives
                    // childTop 8; with childHeight 60 the margin -22 becomes 0 and childTop 30.
                    params.topMargin = childTop - childHeight / 2;
                    if (params.topMargin < 0) {
                        params.topMargin = 0;
                        childTop = childHeight / 2;
                    }

                    if (params.topMargin + getHeight() > parentHeight) {
                        params.topMargin = parentHeight - getHeight();
                        childTop = params.topMargin + childHeight / 2;
                    }
                    // In touch mode the chosen side and the clamped position are written back, so
                    // the item matches what is drawn.
                    if (touchEnabled) {
                        item.setOrientation(direction);
                        setItemPosition(this.item, childLeft, childTop);
                    }
                    setLayoutParams(params);
                    // A negative contentWidth means the label fit without cutting.
                    if (contentWidth < 0) {
                        params.width = LayoutParams.WRAP_CONTENT;
                    } else {
                        params.width = contentWidth;
                    }
                    params.height = LayoutParams.WRAP_CONTENT;


                    if (contentWidth < 0) {
                        leftText.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
                        rightText.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
                    } else {
                        // Text width is what remains after the circle, the 3dp gap and the visible
                        // part of the icon, which is its width minus the 10dp overlap. An icon of
                        // zero width counts as 0. Example at a density where 3dp is 6 px and 10dp
                        // is 20 px: 610 - 20 - 6 - (40 - 20) = 564.
                        leftText.getLayoutParams().width = contentWidth - circleIcon.getWidth() - DensityUtils.dpToPx(context, 3) - (leftIcon.getWidth() == 0 ? 0 : (leftIcon.getWidth() - DensityUtils.dpToPx(context, 10)));
                        rightText.getLayoutParams().width = contentWidth - circleIcon.getWidth() - DensityUtils.dpToPx(context, 3) - (rightIcon.getWidth() == 0 ? 0 : (rightIcon.getWidth() - DensityUtils.dpToPx(context, 10)));
                    }
                    if (direction == 0) {
                        showLeftPanel();
                    } else {
                        showRightPanel();
                    }
                }
            }
        }

        GestureDetector gestureDetector;

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            // Registered only while attached, so placement runs only in a live view tree.
            getViewTreeObserver().addOnGlobalLayoutListener(this);
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            // Unregistering on detach stops callbacks that would read a missing parent.
            getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }

        @Override
        public boolean onDown(MotionEvent event) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent event) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent event) {//弹框
            CommonDialog commonDialog = new CommonDialog(context, new CommonDialog.OnClickListener() {
                @Override
                public void onButtonClick(View v, int which) {
                    // Only button index 1 acts; any other index just closes the dialog without
                    // removing the item.
                    switch (which) {
                        case 1:
                            removeItem(ItemView.this);
                            break;
                    }
                }
            });
            commonDialog.showTwoButtons(getResources().getString(R.string.are_you_sure_to_delete_item), getResources().getString(R.string.cancel), getResources().getString(R.string.confirm));

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }


        /**
         * Created once per child view, so each text and icon keeps its own down position and start
         * margins.
         */
        class ItemTouchListener implements OnTouchListener {
            int downX = 0, downY = 0;
            long downTime;

            int startLeftMargin, startTopMargin;

            @Override
            public boolean onTouch(View v1, MotionEvent event) {

                // Returning false when touch is off lets the child handle its own clicks through
                // the normal onClick path.
                if (!touchEnabled) {
                    return false;
                }
                // Every event is passed to the detector first, so holding still long enough opens
                // the delete dialog.
                gestureDetector.onTouchEvent(event);
                int x = (int) event.getX();
                int y = (int) event.getY();
                ItemView v = ItemView.this;
                View vp = (View) v.getParent();
                LayoutParams lp = (LayoutParams) v.getLayoutParams();
                switch ((event.getAction() & MotionEvent.ACTION_MASK)) {
                    case MotionEvent.ACTION_DOWN:
                        downX = x;
                        downY = y;
                        downTime = System.currentTimeMillis();
                        startLeftMargin = lp.leftMargin;
                        startTopMargin = lp.topMargin;
                        // Stops the parent from intercepting the rest of the gesture, so a drag is
                        // not taken over by a scrolling ancestor.
                        ItemView.this.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        // Because this listener consumes every event, a click only happens here:
                        // any release within 300 ms of the down, moved or not, is passed to
                        // performClick.
                        if (isQuickTap(downTime)) {
                            v1.performClick();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE: {
                        // getX is relative to the touched child, which moves with the view. The
                        // offset from the fixed down point therefore acts as the step since the
                        // last layout, and it is added to the current margins.
                        int offsetX = x - downX;
                        int offsetY = y - downY;
                        lp.leftMargin += offsetX;
                        lp.topMargin += offsetY;

                        // Each clamp applies only while moving toward that edge, keeping
                        // edgeMargin of space on every side.
                        if (lp.leftMargin <= edgeMargin && offsetX < 0) {
                            lp.leftMargin = edgeMargin;
                        }

                        if (lp.topMargin <= edgeMargin && offsetY < 0) {
                            lp.topMargin = edgeMargin;
                        }

                        // Right and bottom clamps keep the whole view, plus edgeMargin, inside the
                        // parent.
                        if (vp.getWidth() - lp.leftMargin <= v.getWidth() + edgeMargin && offsetX > 0) {
                            lp.leftMargin = vp.getWidth() - (v.getWidth() + edgeMargin);
                        }
                        if (vp.getHeight() - lp.topMargin <= v.getHeight() + edgeMargin && offsetY > 0) {
                            lp.topMargin = vp.getHeight() - (v.getHeight() + edgeMargin);
                        }

                        v.setLayoutParams(lp);
                        int halfCircleW = circleIcon.getWidth() / 2;
                        // The anchor is the circle centre: at the right end for the right panel
                        // and at the left end for the left panel. It is vertically centred in both
                        // cases. It is stored as percentages so a later bindItem restores the same
                        // spot.
                        if (rightPanel.isShown()) {
                            anchor.x = lp.leftMargin + v.getWidth() - halfCircleW;
                            anchor.y = lp.topMargin + v.getHeight() / 2;

                        } else {
                            anchor.x = halfCircleW + lp.leftMargin;
                            anchor.y = lp.topMargin + v.getHeight() / 2;
                        }
                        setItemPosition(item, anchor.x, anchor.y);
                    }
                    break;
                }

                return true;
            }

            /**
             * True when no more than 300 ms have passed since the down, measured with the wall
             * clock.
             */
            boolean isQuickTap(long downTime) {
                if ((System.currentTimeMillis() - downTime) <= 300) {
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * Views with no bound item are ignored. The freed view moves to the end of itemViews so that
     * bound views stay first, as addItem and showItems expect; its position among this layout's
     * children does not change.
     */
    public void removeItem(ItemView itemView) {
        Item item = itemView.getItem();
        if (item != null) {
            this.items.remove(item);
            itemView.setItem(null);
            this.itemViews.remove(itemView);
            this.itemViews.add(itemView);
            itemView.setVisibility(GONE);
        }
    }

    public interface OnItemViewClickListener {
        void onItemClick(ItemView itemView, View anchor);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);

    }

    /**
     * Touches only the first items.size() views, which are the bound ones because of the pool
     * order.
     */
    public void showItems() {
        for (int i = 0; i < items.size(); i++) {
            itemViews.get(i).setVisibility(View.VISIBLE);
        }
        itemsVisible = true;
    }

    public void hideItems() {
        for (int i = 0; i < items.size(); i++) {
            itemViews.get(i).setVisibility(View.GONE);
        }
        itemsVisible = false;
    }

    /**
     * Switches between the two states using the itemsVisible flag that showItems and hideItems
     * set.
     */
    public void toggleItems() {
        if (itemsVisible) {
            hideItems();
        } else {
            showItems();
        }
    }

}

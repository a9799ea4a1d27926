/*
 * Shows icons that rise from the bottom-right corner and fade out. The first measure fixes a start
 * point above an anchor container. addPraises turns count changes into addItem calls, which take
 * an AnimImageView from a bounded pool, add it as a child and start a scale beat together with a
 * path animation. PathListener moves and fades the item each frame from its value, and
 * AnimEndListener removes it and marks it reusable. readAttributes and onMeasure must run before
 * any item is added, because they set the sizes, the interpolator and the start point.
 */
package com.renretec.yeswant.views.Livelike;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renretec.yeswant.R;
import com.renretec.yeswant.network.image.ImageUtil;
import com.renretec.yeswant.utils.DensityUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedList;

public class FavorLayout extends RelativeLayout {

    private int interpolatorType, duration;

    /**
     * maxBurst caps how many items one count jump can add, maxViews caps the pooled views, and
     * pathSegments and pathOffset shape each random path.
     */
    private int maxBurst, maxViews, pathSegments, pathOffset;
    private int itemSize;
    private int marginRight;
    private int marginBottom;

    private Interpolator interpolator;

    private PointF startPoint;
    private int color = Color.RED;

    private int praiseCount;
    private Context context;

    /**
     * Pool of item views with the newest first, so the last entry is the oldest and the one
     * checked for reuse.
     */
    private LinkedList<AnimImageView> views = new LinkedList<>();

    private RelativeLayout.LayoutParams itemLayoutParams;
    private LinearLayout container;
    private String viewType;


    public FavorLayout(Context context) {
        this(context, null);
    }

    public FavorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FavorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Set before readAttributes, which obtains the styled attributes through this field.
        this.context = context;

        readAttributes(attrs);

        initViews();

        initItemParams();
    }

    private void initItemParams() {
        itemLayoutParams = new RelativeLayout.LayoutParams(itemSize, itemSize);
        itemLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        itemLayoutParams.addRule(ALIGN_PARENT_RIGHT);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FavorLayout);

        // Attributes are read by index into the styleable array, with defaults of 6000 ms, a burst
        // of 10, 200 views and 4 segments.
        duration = ta.getInt(0, 6000);
        maxBurst = ta.getInt(2, 10);
        maxViews = ta.getInt(3, 200);
        pathSegments = ta.getInt(4, 4);
        // Adding 0.5 before the int cast rounds to the nearest pixel, so 29.6 px becomes 30 rather
        // than 29.
        pathOffset = (int) (0.5f + ta.getDimension(6, Util.dpToPx(30, context)));
        itemSize = (int) (0.5f + ta.getDimension(5, Util.dpToPx(40, context)));
        // Items are never smaller than 40 dp, even if the attribute asks for less.
        if (itemSize < Util.dpToPx(40, context))
            itemSize = Util.dpToPx(40, context);
        marginRight = (int) (0.5f + ta.getDimension(7, Util.dpToPx(10, context)));
        marginBottom = (int) (0.5f + ta.getDimension(8, Util.dpToPx(10, context)));
        interpolatorType = ta.getInt(1, 0);

        // Types 0 to 3 choose linear, accelerate, decelerate or accelerate-decelerate timing, and
        // createAnimator applies the choice to the whole item animation.
        switch (interpolatorType) {
            case 0:
                interpolator = new LinearInterpolator();
                break;
            case 1:
                interpolator = new AccelerateInterpolator();
                break;
            case 2:
                interpolator = new DecelerateInterpolator();
                break;
            case 3:
                interpolator = new AccelerateDecelerateInterpolator();
                break;
        }

    }

    private void initViews() {
        createContainer();

    }

    private void createContainer() {

        //create the linear layout anchored at the bottom right, above which the items animate
        container = new LinearLayout(context);

        // Fixed at 70 dp wide; onMeasure uses its measured size and the margins to place the start
        // point.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Util.dpToPx(70, context), ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        layoutParams.setMargins(0, 0, marginRight, marginBottom);
        container.setLayoutParams(layoutParams);
        container.setOrientation(LinearLayout.VERTICAL);

        // The container is the first child, and addPraises allows for it when it counts the room
        // left for items.
        addView(container);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Computed only on the first measure and kept afterwards. x centres the item on the
        // container: width 1080, container 210, item 120 and margin 30 give 1080 - 210 + 105 - 60
        // - 30 = 885. y sits half an item above the container and margin, then moves 50 dp higher.
        if (startPoint == null) {
            int x = getMeasuredWidth() - this.container.getMeasuredWidth()
                    + this.container.getMeasuredWidth() / 2 - itemSize / 2 - this.marginRight;
            int y = getMeasuredHeight() - this.container.getMeasuredHeight() - itemSize / 2 - this.marginBottom;
            startPoint = new PointF(x, y - DensityUtils.dpToPx(this.getContext(), 50f));
        }
    }

    public void addPraises(int praise, boolean isPlus, int res) {
        //how many more children fit below the max value
        int avaliableNum = maxViews + 1 - getChildCount();

        if (isPlus) {
            // The lock is the class object, so every FavorLayout instance shares it.
            synchronized (FavorLayout.class) {
                praiseCount++;
                //ensure the child count stays below max
                if (avaliableNum > 0) {
                    addItem(res);
                }
            }

        } else {
            synchronized (FavorLayout.class) {
                // A jump adds praise minus praiseCount items, capped at maxBurst, so a praise of
                // 25 after 10 adds 10 items, not 15. A count at or below the stored one adds
                // nothing but still becomes the new baseline.
                if ((praise - praiseCount) > maxBurst) {
                    avaliableNum = maxBurst;
                } else {
                    avaliableNum = praise - praiseCount;
                }
                for (int i = 1; i <= avaliableNum; i++) {
                    addItem(res);
                }
                praiseCount = praise;

            }
        }
    }

    /**
     * Sets the baseline that the next non-plus addPraises subtracts, so an initial count does not
     * set off a burst.
     */
    public void setDefaultPraiseCount(int count) {
        this.praiseCount = count;
    }

    /**
     * Fully qualified class name that createItemView instantiates for each new pooled item.
     */
    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    private void addItem(int res) {
        AnimImageView item;

        // A new view is built while the pool is below maxViews. After that the oldest view is
        // recycled only once its animation has ended; otherwise the request is dropped.
        if (views.size() < maxViews) {
            item = createItemView(viewType);
            views.addFirst(item);

        } else if (views.getLast().isAnimEnded()) {
            item = views.removeLast();
            views.addFirst(item);
        } else {
            return;
        }

        // Cleared so that the view is not picked for reuse while this run is still playing.
        item.setAnimEnded(false);
        ImageUtil.getInstance().displayImage("drawable://" + res, item);
        item.setColor(color);
        // The shared params pin the item bottom-right, and the path listener then overrides its
        // position on every frame.
        item.setLayoutParams(itemLayoutParams);
        addView(item);
        Animator a = createAnimator(item);
        a.addListener(new AnimEndListener(item));
        a.start();
    }

    private AnimImageView createItemView(String viewType) {
        if (!TextUtils.isEmpty(viewType)) {

            try {

                // Needs a class whose declared constructor takes only a Context, as MyImageView
                // provides; any reflection exception is printed.
                Class<?> viewTypeClz = Class.forName(viewType);

                Constructor<?> constructor = viewTypeClz.getDeclaredConstructor(Context.class);

                return (AnimImageView) constructor.newInstance(context);

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    private Animator createAnimator(AnimImageView item) {
        AnimatorSet scaleSet = createScaleAnimator(item);
        ValueAnimator translateAnimator = createPathAnimator(item);

        AnimatorSet finalSet = new AnimatorSet();

        // The 500 ms beat and the path animation start together. AnimatorSet.setInterpolator gives
        // this interpolator to every child, which replaces the beat's linear one.
        finalSet.playTogether(scaleSet, translateAnimator);
        finalSet.setInterpolator(interpolator);
        finalSet.setTarget(item);
        return finalSet;
    }

    /**
     * Detaches the item when its animation set ends and flags it, so addItem can recycle it from
     * the pool tail.
     */
    private class AnimEndListener extends AnimatorListenerAdapter {

        private AnimImageView view;

        public AnimEndListener(AnimImageView view) {
            this.view = view;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            removeView(view);
            view.setAnimEnded(true);
        }
    }

    private ValueAnimator createPathAnimator(AnimImageView item) {
        // Passes half the start height as startY. With startPoint.y at 800 and 4 segments, the
        // points' y values are 800, 300, 200, 100 and 0.
        Path path = Util.createPath(startPoint, pathSegments, (int) startPoint.y / 2, pathOffset);
        // Animates the item's value from 0 to 1 through setValue, and PathListener reads it back.
        ObjectAnimator pathAnimator = ObjectAnimator.ofFloat(item, "value", new float[]{0, 1});
        pathAnimator.addUpdateListener(new PathListener(item, path));
        pathAnimator.setTarget(item);
        pathAnimator.setDuration(duration);
        return pathAnimator;
    }

    private AnimatorSet createScaleAnimator(AnimImageView item) {
        // Both axes pop from 0.1 to 1.4 and then settle at 1.
        ObjectAnimator beatX = ObjectAnimator.ofFloat(item, SCALE_X, new float[]{0.1f, 1.4f, 1f});
        ObjectAnimator beatY = ObjectAnimator.ofFloat(item, SCALE_Y, new float[]{0.1f, 1.4f, 1f});

        AnimatorSet beat = new AnimatorSet();
        beat.setDuration(500);
        beat.setInterpolator(new LinearInterpolator());
        beat.playTogether(beatX, beatY);
        beat.setTarget(item);
        return beat;
    }

    /**
     * Holds a PathMeasure over one item's path, so each update can turn progress into a point.
     */
    class PathListener implements ValueAnimator.AnimatorUpdateListener {

        PathMeasure pathMeasure;
        AnimImageView view;

        public PathListener(AnimImageView view, Path path) {
            this.view = view;
            pathMeasure = new PathMeasure();
            pathMeasure.setPath(path, false);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {

            float[] point = new float[2];
            // Distance along the path is startPoint.y times progress divided by 2, so with a y of
            // 800 the item covers 400 px of path length by the end. Alpha falls from 1 to 0 in
            // step with it.
            pathMeasure.getPosTan(startPoint.y * view.getValue() / 2f, point, null);
            view.setX(point[0]);
            view.setY(point[1]);
            view.setAlpha(1 - view.getValue());

        }
    }

}

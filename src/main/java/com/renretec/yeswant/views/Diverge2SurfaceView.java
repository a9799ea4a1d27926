/*
 * Floats bitmaps up a transparent surface, drawn on its own thread. Each item follows a quadratic
 * Bézier from a shared start point, through a random control point, to an end point. Callers queue
 * data objects in pendingList. The render loop moves at most one into divergeList every 300 ms,
 * reusing finished entries from recycledList. Each frame advances every entry's progress by 0.02,
 * fades it by height and recycles it once it reaches its end height. Bitmaps come from the
 * DivergeViewProvider for each entry's data. surfaceCreated starts the thread. surfaceDestroyed,
 * hiding the view or setRunStatus(false) end the loop, which then clears all lists.
 */
package com.renretec.yeswant.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * 类似于直播间点赞时漂浮上升效果，动画加在一个单独的surfaceview 里面，使用二阶贝塞尔曲线，二阶的方便提供一个控制点，这样就不用随机产生两个点了
 *
 */

public class Diverge2SurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable{
	/** 表示起点的坐标 */
	protected PointF startPoint;
	/** 表示变化结束时的坐标 */
	protected PointF endPoint;
	/** 保存图片的链表 */
	protected ArrayList<DivergeInfo> divergeList;
	/** 保存待添加的图片对象 */
	protected List<Object> pendingList;
	/**
	 * Shared by randomPoint and the fallback end point in createDivergeInfo.
	 */
	protected final Random random = new Random();
	/** 保存回收的图片对象，第二次使用时直接从这里取 */
	protected ArrayList<DivergeInfo> recycledList;

	private SurfaceHolder surfaceHolder;

	private Paint paint;

	private Thread thread;

	private Canvas canvas;

	/**
	 * Time of the last spawn in epoch milliseconds. Starting at 0 lets the first queued item spawn
	 * at once.
	 */
	private long lastSpawnTime = 0;

	private boolean running = true;
	/** 数据源 */
	private DivergeViewProvider divergeViewProvider;

	/** 挂起 */
	private boolean suspended = false;

	public Diverge2SurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		recycledList = new ArrayList<DivergeInfo>();
		divergeList = new ArrayList<DivergeInfo>();
		// Only pendingList is wrapped, so single add and remove calls from other threads are
		// atomic. divergeList and recycledList are plain lists.
		pendingList = Collections.synchronizedList(new ArrayList<Object>());

		init();
	}

	private void init() {
		initPaint();
	}
	
	public Diverge2SurfaceView(Context context) {
		this(context,null);
	}


	public Diverge2SurfaceView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	@Override
	public void run() {

		// Each pass spawns at most one item, then locks, clears, draws and posts one frame.
		while (running) {
			// 添加下一个
			addNextDiverge();


			try {
				// The holder lock is held while the canvas is locked and drawn.
				synchronized (surfaceHolder) {
					canvas = surfaceHolder.lockCanvas();
					// Drawing colour 0 with SRC replaces every pixel with full transparency,
					// wiping the previous frame before the new one is drawn.
					canvas.drawColor(0, PorterDuff.Mode.SRC);
					drawFrame();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
                    // If lockCanvas returned null, drawColor has already thrown and been logged
                    // above, and nothing is posted here.
                    if (canvas != null&&getHolder().getSurface().isValid()) {
                        surfaceHolder.unlockCanvasAndPost(canvas);
                    }
			}
		}
		// Runs on the render thread after the loop ends, emptying all three lists.
		release();

		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/** 设置挂起 */
	public void setSuspend(boolean suspended) {
		this.suspended = suspended;
	}

	/** 绘制一帧 */
	@TargetApi(19)
	private void drawFrame() {

		
		for (int i = 0; i < divergeList.size(); i++) {
			DivergeInfo info = divergeList.get(i);
            /**********以下计算动画位置点*********/
            float t = 1.0f - info.progress;
			info.progress += 0.02f;


			// Quadratic Bézier B = t²·P0 + 2·t·p·P1 + p²·P2. P0 is the shared startPoint, not the
			// entry's own startX or startY.
			info.x = t * t * startPoint.x

					+  2 * t* info.progress *info.controlPoint.x
					+info.progress*info.progress*info.endPoint.x;
					
			info.y = t * t * startPoint.y

					+  2 *t* info.progress * info.controlPoint.y
					+info.progress*info.progress*info.endPoint.y;
			// 这个图片已经移动结束
			if (info.y <= info.endPoint.y) {
				divergeList.remove(i);
				recycledList.add(info);
				i--;
				continue;
			}
			//计算透明值
			int alpha=(int) (255*info.y / startPoint.y);
			paint.setAlpha(alpha);
            Log.d("DIVERGE2", "mX" + info.x + "mY" + info.y);
            // The provider must be set before any entry is drawn. A null or recycled bitmap is
            // skipped, but the entry keeps moving.
            Bitmap bitmap = divergeViewProvider.getBitmap(info.data);
            if (bitmap != null && !bitmap.isRecycled()) {
                canvas.drawBitmap(bitmap, info.x, info.y, paint);
            }
		}


	}

	/** 添加下一个 */
	private void addNextDiverge() {
		
		 long newTime = System.currentTimeMillis();
	        // Spawns at most one item per 300 ms while the queue is non-empty. Extra items wait in
	        // pendingList.
	        if (pendingList.size() > 0 && newTime - lastSpawnTime > 300) {
	            lastSpawnTime = System.currentTimeMillis();

	            Object data = pendingList.remove(0);
	            DivergeInfo info = null;

	            // 优先从回收列表取出一个元素
	            if (recycledList.size() > 0) {
	                // A reused entry keeps its old control and end points. Only its data, progress
	                // and position are reset.
	                info = recycledList.get(0);
	                info.data = data;
	                info.reset();
	                recycledList.remove(0);
	            }

	            // 没有回收的元素，就创建一个元素
	            if (info == null) {
	                // Only when nothing is recycled is a new entry built with fresh random points.
	                info = createDivergeInfo(data);
	            }

	            // 将元素加入到执行队列中
	            divergeList.add(info);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Places the surface above the window and makes it translucent, so the cleared pixels show
		// the views beneath.
		this.setZOrderOnTop(true);
		this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		running = true;
		thread = new Thread(this);
		thread.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only ends the loop on its next check. The thread reference is dropped without waiting
		// for the thread to finish.
		running = false;
        thread = null;
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// VISIBLE sets the flag but does not start a thread. A loop that has already exited is
		// restarted only by surfaceCreated.
		if (visibility == VISIBLE) {
			running = true;

		} else {
			running = false;

		}
	}

	private void initPaint() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		surfaceHolder = this.getHolder();
		surfaceHolder.addCallback(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}


	public void setDivergeViewProvider(DivergeViewProvider divergeViewProvider) {
		this.divergeViewProvider = divergeViewProvider;
	}

	public PointF getStartPoint() {
		return startPoint;
	}
	/**
	 * 设置surface运行状态
	 * @param isRun true 运行 false 停止
	 */
	public void setRunStatus(boolean isRun){
		// Like visibility changes, true only lets a loop that is still alive keep going.
		this.running = isRun;
	}
	/**清除所有状态*/
	public void clearAll(){
		if (divergeList!=null) {
			divergeList.clear();
		}
		pendingList.clear();
		if (recycledList!=null) {
			recycledList.clear();
		}
		
	}
	/**释放surface相关资源*/
	public void release(){
		clearAll();


	}

	public void setStartPoint(PointF startPoint) {
		this.startPoint = startPoint;
	}


	public void setEndPoint(PointF endPoint) {
		this.endPoint = endPoint;
	}



	private PointF randomPoint(int widthScale,int heightScale){
		PointF tempPoint=new PointF();
		// With scales 3,3, no padding and a 1080x1920 view, x falls in [360, 720) and y in [640,
		// 1280): the middle third each way. nextInt throws IllegalArgumentException if the view is
		// not yet measured and the bound is 0 or less.
		tempPoint.x=random.nextInt((getMeasuredWidth() - getPaddingRight() + getPaddingLeft()) / widthScale)+ getMeasuredWidth()/ heightScale;
        tempPoint.y=random.nextInt((getMeasuredHeight() - getPaddingBottom()+ getPaddingTop()) / widthScale)+ getMeasuredHeight()/ heightScale;
		return tempPoint;
		
	}
	protected DivergeInfo createDivergeInfo(Object data) {

		// Without a set end point, each new entry gets its own random x across the width at y = 0,
		// the top edge.
		PointF endPointF=endPoint;
		if (endPointF == null) {
			endPointF = new PointF(random.nextInt(getMeasuredWidth()), 0);
		}
		//获取图片高度，用于计算初始点Y坐标值
		int startY=80;
		if (divergeViewProvider != null && divergeViewProvider.getBitmap(data) != null) {
			startY = divergeViewProvider.getBitmap(data).getHeight();
		}
		//设置漂浮动画起点
		if(startPoint==null) {
			// The start point is fixed once, from the first entry's bitmap height, and then shared
			// by all entries. The bitmap's left edge sits at the horizontal centre and its bottom
			// at the view's bottom.
			startPoint=new PointF(getMeasuredWidth()/2, getMeasuredHeight()-startY);
		}
		
		DivergeInfo divergeInfo = new DivergeInfo(startPoint.x,startPoint.y,randomPoint(3, 3), endPointF, data);
		return divergeInfo;
	}

	/**
	 * Movement state for one floating item, reused through recycledList.
	 */
	public class DivergeInfo {

		public Object data;
		public PointF endPoint;
		public PointF controlPoint;
		public float startX;
		public float startY;
		public float x;
		public float y;
		/** 执行到时间的百分比 */
		public float progress=0;

		public DivergeInfo(float x, float y,PointF controlPoint, PointF endPoint,
                           Object data) {
			this.endPoint = endPoint;
			this.x = x;
			this.y = y;
			this.startX = this.x;
			this.startY = this.y;
			this.controlPoint=controlPoint;

			this.data = data;
		}
		/**
		 * Puts the entry back at its creation position with zero progress; control and end points
		 * are kept.
		 */
		public void reset() {
			this.progress=0;
			this.x = this.startX;
			this.y = this.startY;
		}
	}
	/** 数据源接口 */
	public interface DivergeViewProvider {
		/**
		 * May return null; drawFrame then skips drawing and createDivergeInfo uses the 80 px
		 * default.
		 */
		public Bitmap getBitmap(Object data);
	}
	


}

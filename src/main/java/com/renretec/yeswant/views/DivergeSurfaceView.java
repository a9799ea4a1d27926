/*
 * Draws the same floating effect with a cubic Bézier through two random control points. Progress
 * advances 0.01 per frame, and at most one entry spawns per 500 ms. The render loop waits until
 * the provider, pendingList and divergeList are all set, and does not lock the canvas while
 * nothing is animating. Each frame draws every entry at its current position before computing the
 * next one. While suspended, frames are still cleared but nothing is drawn. Only recycledList is
 * created here; pendingList and divergeList are protected fields, and the loop does nothing until
 * they are assigned.
 */
package com.renretec.yeswant.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 类似于直播间点赞时漂浮上升效果，动画加在一个单独的surfaceview 里面，使用三阶贝塞尔曲线
 * 
 */

public class DivergeSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	/** 表示起点的坐标 */
	protected PointF startPoint;
	/** 表示变化结束时的坐标 */
	protected PointF endPoint;
	/** 保存图片的链表 */
	protected ArrayList<DivergeInfo> divergeList;
	/** 保存待添加的图片对象 */
	protected List<Object> pendingList;
	protected final Random random = new Random();
	/** 保存回收的图片对象，第二次使用时直接从这里取 */
	protected ArrayList<DivergeInfo> recycledList;

	private SurfaceHolder surfaceHolder;

	private Paint paint;

	private Thread thread;

	private Canvas canvas;

	private long lastSpawnTime = 0;

	private boolean running = true;
	/** 数据源 */
	private DivergeViewProvider divergeViewProvider;

	/** 挂起 */
	private boolean suspended = false;

	public DivergeSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		recycledList = new ArrayList<DivergeInfo>();
		init();
	}

	private void init() {
		initPaint();

	}

	public DivergeSurfaceView(Context context) {
		this(context, null);
	}

	public DivergeSurfaceView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	public void run() {
		while (running) {
			 // With any of these null, the loop goes straight to the next pass without waiting or
			 // drawing.
			 if (divergeViewProvider == null
			 || pendingList == null
			 ||divergeList == null)
			 continue;

			// 添加下一个
			addNextDiverge();
			// Nothing is locked or posted while nothing is animating, so the surface keeps its
			// last posted frame.
			if (divergeList.size() == 0)
				continue;

			try {
				canvas = surfaceHolder.lockCanvas();
				// Drawing colour 0 with SRC clears the frame to full transparency.
				canvas.drawColor(0, PorterDuff.Mode.SRC);
				// When suspended the frame is cleared but nothing is drawn, and positions do not
				// advance.
				if (!suspended) {
					drawFrame();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The canvas is posted whenever lockCanvas returned one, even if drawing threw.
				if (canvas != null) {
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
		}
		// Empties all lists on the render thread once the loop stops.
		release();
	}

	/** 设置挂起 */
	public void setSuspend(boolean suspended) {
		this.suspended = suspended;
	}

	/** 绘制一帧 */
	private void drawFrame() {
		for (int i = 0; i < divergeList.size(); i++) {
			DivergeInfo info = divergeList.get(i);
			// 这个图片已经移动结束
			if (info.y <= info.endPoint.y) {
				divergeList.remove(i);
				recycledList.add(info);
				i--;
				continue;
			}
			// 计算透明值
			int alpha = (int) (255 * info.y / startPoint.y);
			paint.setAlpha(alpha);
			/***************************************************/
			// 这个是绘制图片的方法，需要自己捕捉异常

			canvas.drawBitmap(divergeViewProvider.getBitmap(info.data), info.x, info.y, paint);
			/**********以下计算动画位置点*********/
			float t = 1.0f - info.progress;
			info.progress += 0.01f;
			/** 三阶贝塞尔曲线的x坐标 */
			info.x = t * t * t * startPoint.x + 3 * t * t * info.progress * info.controlPoint1.x
					+ 3 * t * info.progress * info.progress * info.controlPoint2.x
					+ info.progress * info.progress * info.progress * info.endPoint.x;
			/** 三阶贝塞尔曲线的Y坐标 */
			info.y = t * t * t * startPoint.y + 3 * t * t * info.progress * info.controlPoint1.y
					+ 3 * t * info.progress * info.progress * info.controlPoint2.y
					+ info.progress * info.progress * info.progress * info.endPoint.y;
		}

	}

	/** 添加下一个 */
	private void addNextDiverge() {
		long newTime = System.currentTimeMillis();
		// Spawns at most one item per 500 ms.
		if (pendingList.size() > 0 && newTime - lastSpawnTime > 500) {
			lastSpawnTime = System.currentTimeMillis();
			DivergeInfo info = null;
			// 优先从回收列表取出一个元素
			if (recycledList.size() > 0) {
				// A reused entry keeps its old control and end points.
				info = recycledList.get(0);
				recycledList.remove(0);

			}
			// 没有回收的元素，就创建一个元素
			if (info == null) {
				// The front item stays queued until the entry is in divergeList; only then is it
				// removed.
				info = createDivergeInfo(pendingList.get(0));
			}
			//初始化起点
			info.reset();
			info.data = pendingList.get(0);
			// 将元素加入到执行队列中
			divergeList.add(info);
			pendingList.remove(0);

		}
	}



	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.setZOrderOnTop(true);
		this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		running = true;
		// Each new surface starts a fresh render thread with running set to true.
		thread = new Thread(this);
		thread.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only stops the loop; the thread clears the lists itself as it exits.
		running = false;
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
		this.running = isRun;
	}
	/**清除所有状态*/
	public void clearAll(){
		if (divergeList!=null) {
			divergeList.clear();
		}
		if (pendingList!=null) {
			pendingList.clear();
		}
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

	private PointF randomPoint(int interval){
		PointF tempPoint=new PointF();
		
		// x can be anywhere across the width. y lies in the top 1/interval of the height: interval
		// 2 gives the upper half, interval 1 the full height. nextInt throws if the bound is 0 or
		// less, as before measuring.
		tempPoint.x = random.nextInt((getMeasuredWidth() - getPaddingRight() + getPaddingLeft()));
		tempPoint.y = random.nextInt((getMeasuredHeight() - getPaddingBottom() + getPaddingTop()) / interval);
		return tempPoint;
		
	}
	protected DivergeInfo createDivergeInfo(Object data) {
		PointF endPointF=endPoint;
		if (endPointF == null) {
			// Without a set end point, each new entry ends at a random x on the top edge.
			endPointF = new PointF(random.nextInt(getMeasuredWidth()), 0);
		}
		//获取图片高度，用于计算初始点Y坐标值
		int startY=80;
		if (divergeViewProvider != null && divergeViewProvider.getBitmap(data) != null) {
			startY = divergeViewProvider.getBitmap(data).getHeight();
		}
		//设置漂浮动画起点
		if(startPoint==null)
			startPoint=new PointF(getMeasuredWidth()/2, getMeasuredHeight()-startY);

		// The first control point lies in the upper half and the second anywhere in the view.
		DivergeInfo divergeInfo = new DivergeInfo(startPoint.x,startPoint.y,randomPoint(2),randomPoint(1), endPointF, data);
		return divergeInfo;
	}

	/**
	 * Per-item cubic path state, reused through recycledList.
	 */
	public class DivergeInfo {

		public float startX;
		public float startY;
		public float x;
		public float y;
		public Object data;
		public PointF endPoint;
		/** 贝塞尔曲线的第一个控制点 */
		public PointF controlPoint1;
		/** 贝塞尔曲线的第二个控制点 */
		public PointF controlPoint2;
		/** 执行到点的百分比 */
		public float progress=0;

		public DivergeInfo(float x, float y, PointF controlPoint1,
						   PointF controlPoint2, PointF endPoint, Object data) {
			this.endPoint = endPoint;
			this.x = x;
			this.y = y;
			this.startX = this.x;
			this.startY = this.y;
			this.controlPoint1 = controlPoint1;
			this.controlPoint2 = controlPoint2;
			this.data = data;
		}

		/** 重置进度和位置 */
		public void reset() {
			/**进度值*/
			this.progress=0;
			this.x = this.startX;
			this.y = this.startY;
		}
	}

	/*********** 数据源 ******************/
	public interface DivergeViewProvider {
		/**
		 * Returns the bitmap for an item's data; drawFrame passes it straight to drawBitmap.
		 */
		public Bitmap getBitmap(Object data);
	}

}

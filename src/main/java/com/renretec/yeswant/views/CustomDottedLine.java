/*
 * Draws five white dashed horizontal lines, each 4 dp thick and spanning the screen width, at y =
 * 0, 4, 8, 12 and 16 dp. The Paint, dash effect and paths are rebuilt on every draw.
 */
package com.renretec.yeswant.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.view.View;

import com.renretec.yeswant.ApplicationManager;
import com.renretec.yeswant.utils.DensityUtils;

/**
 * 动态权益的虚线
 * 
 */

public class CustomDottedLine extends View {
	private Context context;
	public CustomDottedLine(Context context) {
		super(context);
		this.context=context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint p = new Paint();
		p.setColor(Color.WHITE);
		p.setStyle(Paint.Style.STROKE);
		// The dash pattern alternates 4 dp drawn and 4 dp gap, with a phase of 1 pixel.
		PathEffect effects = new DashPathEffect(new float[] {DensityUtils.dp2px(context,4),DensityUtils.dp2px(context,4),DensityUtils.dp2px(context,4), DensityUtils.dp2px(context,4)}, 1);
		p.setAntiAlias(true);
		p.setPathEffect(effects);
		p.setStrokeWidth(DensityUtils.dp2px(context,4));
		for(int i=0;i<5;i++){
			Path path = new Path();
			path.moveTo(0, DensityUtils.dp2px(context,4)*i);
			path.lineTo(ApplicationManager.getInstance().getScreenWidth(), DensityUtils.dp2px(context,4)*i);
			p.setPathEffect(effects);
			canvas.drawPath(path, p);
		}
		
	}

}

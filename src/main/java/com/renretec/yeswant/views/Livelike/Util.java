/*
 * Static helpers for the floating layout: a dp-to-pixel conversion through the display metrics,
 * and a builder for a randomized wavy path. One shared Random picks the horizontal offset of every
 * path point.
 */
package com.renretec.yeswant.views.Livelike;

import android.content.Context;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.TypedValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Util {

    private static Random random = new Random();


    public static int dpToPx(int dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources()
                .getDisplayMetrics());
    }

    public static Path createPath(PointF start, int pathSegments, int startY, int offset) {
        List<PointF> points = new ArrayList<>();
        // Builds pathSegments + 1 points. The first is start; each later x moves from start.x by 0
        // to offset - 1 to a random side. y steps down from startY by startY / pathSegments
        // (integer division), so startY 400 with 4 segments gives 300, 200, 100 and 0. offset must
        // be positive, because Random.nextInt rejects zero and negative bounds.
        for (int i = 0; i <= pathSegments; i++) {
            if (i == 0) {
                points.add(start);
            } else {
                PointF point = new PointF(0, 0);
                if (random.nextInt(100) % 2 == 0) {
                    point.x = start.x + random.nextInt(offset);
                } else {
                    point.x = start.x - random.nextInt(offset);
                }
                point.y = startY - startY / pathSegments * i;

                points.add(point);
            }
        }
        Path path = new Path();
        // With fewer than two points the path stays empty; otherwise each point is joined to the
        // one before it with quadTo, using the preceding point as the control.
        if (points.size() > 1) {
            for (int i = 0; i < points.size(); i++) {
                PointF pointF = points.get(i);
                if (i == 0) {
                    //第一个点是起始点
                    path.moveTo(pointF.x, pointF.y);
                } else {
                    PointF point = points.get(i - 1);
                    path.quadTo(point.x, point.y, pointF.x, pointF.y);
                }
            }
        }
        return path;
    }

}

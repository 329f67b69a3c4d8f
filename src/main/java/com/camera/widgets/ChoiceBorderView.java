/*
 * Draws a grid of w_line by h_line cells and lets the user move a rectangle across it, or resize
 * it by a corner or an edge, with every edge snapped to whole cells. onLayout derives the cell
 * size from the measured size and builds the default rectangle. onTouchEvent hit-tests the press
 * and turns each drag step into cell moves, through center or the per-edge methods, and after
 * every event it reports the rectangle as cell indices to the registered listener. The corners
 * live in a static array that all instances share with the static handle and mode flags, indexed
 * by each corner code minus 17. setW_line and setH_line must run before layout, and
 * setCoordinatePositions holds its cells until the grid exists.
 */
package com.camera.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.netsee.cam.R;

public class ChoiceBorderView extends  View {

    /**
     * Density is cast to int, so a density of 2.75 gives a scale of 2; every scaled pixel size
     * below is multiplied by this whole number.
     */
    private int scale = (int)getResources().getDisplayMetrics().density;
    /**
     * Starts at 200 scaled pixels. After each resize step notifyNowborderLength overwrites it with
     * the rectangle's current width, which the inward-drag check in onTouchEvent reads.
     */
    private float borderLength = 200 * scale;// 矩形的边长
    /**
     * borderWith and borderHeight take the view's size in onLayout and are the far bounds that
     * getoffsetXandoffsetY keeps corners inside.
     */
    private float borderWith;
    private float borderHeight;
    /**
     * 状态变量该变量的作用是用来规定坐标点的上下左右四个方向的点的名称
     */
    private static final int    LEFT_TOP		= 17;
    private static final int    RIGHT_TOP		= 18;
    private static final int    LEFT_BOTTOM	    = 19;
    private static final int    RIGHT_BOTTOM	= 20;
    private static final int    TOP             = 21;
    private static final int    LEFT            = 22;
    private static final int    BOTTOM          = 23;
    private static final int    RIGHT           = 24;
    private static final int    CENTER          = 25;
    /**
     * 未触摸到四个角或四条边时的状态值
     */
    private static final int NULL_POINT_TOUCH = -1;
    /**
     * 定义矩形边框的粗细
     */
    private int RECT_BORDER_WITH				= 2 * scale;
    /**
     * 定义矩形四个角的粗细
     */
    private int RECT_CORNER_WITH				= 4 * scale;
    /**
     * Corner brackets are drawn this long. The same length is the grab radius around each corner
     * and the half-width of each edge band in isInTheCornerCircle.
     */
    private int RECT_CORNER_HEIGHT				= 20 * scale;

    /**
     * Four [x, y] pixel pairs, row = corner code minus 17: LEFT_TOP 0, RIGHT_TOP 1, LEFT_BOTTOM 2,
     * RIGHT_BOTTOM 3. The edge codes and CENTER never index it. Because it is static, one
     * rectangle is shared by every instance until onLayout rebuilds it.
     */
    private static float[][] four_corner_coordinate_positions;

    /**
     * Pixel size of one cell. It stays 0 until onLayout divides the measured width and height by
     * w_line and h_line.
     */
    float wspace= 0;
    float hspace= 0;
    /**
     * Handle grabbed at the last ACTION_DOWN: a corner or edge code, or CENTER for a
     * whole-rectangle move. It is static, like the corner array.
     */
    static int point=-1;

    /**
     * 定义点击角的那个边显示
     */
    private boolean PRESS_SHOW = false;
    /**
     * 定义仅仅移动还是四个角单独移动
     */
    private static boolean MOVE_OR_ZOOM_STATE = true;

    private static int NOW_MOVE_STATE = 1;

    /**
     * Called at the end of every onTouchEvent, so it must be set before the first touch arrives.
     */
    public onViewTouchEventChanged onViewTouchEventChanged;

    /**
     * Column and row counts of the grid. onLayout divides by them, so they must be set before the
     * view is laid out.
     */
    private int w_line=0;
    private int h_line=0;

    /**
     * Cells given to setCoordinatePositions before the grid is built, placed by onLayout when it
     * builds the grid. The renderer's first frame can come before the stream's size gives the grid.
     */
    private int[] cells;

    /**
     * 定义角坐标用来计算触摸的那个点
     */
    private int temp1 = (RECT_CORNER_WITH - RECT_BORDER_WITH) / 2;
    /**
     * temp1 and temp2 are half the difference and half the sum of the corner and border stroke
     * widths. Each bracket line is offset by them so the thick bracket sits on the outer side of
     * the thin border. With scale 2 the widths 8 and 4 give temp1 2 and temp2 6.
     */
    private int temp2 = (RECT_CORNER_WITH + RECT_BORDER_WITH) / 2;
    /**
     * Finger position at the previous event, so each ACTION_MOVE sees only the step since then and
     * not the whole drag.
     */
    private int lastX = 0;
    private int lastY = 0;
    /**
     * Step of the current move. The clamp methods may zero it before it reaches center or
     * changgeFourCoodinatePosition.
     */
    private int offsetX = 0;
    private int offsetY = 0;

    /**
     * 0 when a corner is dragged outward along x, 1 when it is dragged inward. Only judgementXandY
     * sets it, and only for corner handles, so an edge or centre drag keeps the previous value.
     */
    private int POINT_STATE = NULL_POINT_TOUCH;

    /**
     * Hot zones, two per vertical edge. The _l_ pair spans from half a cell to one and a half
     * cells on the lower side of the edge, and the _r_ pair spans the same distances on the higher
     * side; start is the bound nearer the edge. When a tracked edge enters a band, that edge moves
     * one cell toward it.
     */
    private float left_l_start = 0;
    private float left_l_end = 0;
    private float left_r_start = 0;
    private float left_r_end = 0;
    private float right_l_start = 0;
    private float right_l_end = 0;
    private float right_r_start = 0;
    private float right_r_end = 0;

    /**
     * Same band layout along y for the top and bottom edges, with hspace as the cell size: _t_ is
     * the band above an edge, _b_ the band below it.
     */
    private float top_t_start = 0;
    private float top_t_end = 0;
    private float top_b_start = 0;
    private float top_b_end = 0;
    private float bottom_t_start = 0;
    private float bottom_t_end = 0;
    private float bottom_b_start = 0;
    private float bottom_b_end = 0;

    /**
     * Unsnapped edge positions. initTempCoor resets them to the real edges, each drag step adds to
     * them, and they are compared with the hot zones to decide when an edge steps.
     */
    private float left_x_temp = 0;
    private float right_x_temp = 0;
    private float top_y_temp = 0;
    private float bottom_y_temp = 0;

    private float center_x_temp = 0;
    private float center_y_temp = 0;

    /**
     * Kept so onMeasure can reach the window manager. onMeasure casts it to Activity, so the view
     * must be inflated with an Activity context.
     */
    private Context context;


    public ChoiceBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setFocusable(true);
        setFocusableInTouchMode(true);

        this.context = context;

    }

    /**
     * Sets the height to the full screen height and scales the width by the same ratio. For
     * example, a given size of 1080 by 600 on a 1920-pixel-high screen gives a ratio of 3.2, so
     * the measured size becomes 3456 by 1920.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);


        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        float ratioHeight = screenHeight * 1.0f / heightSize;

        setMeasuredDimension((int)(widthSize * ratioHeight), screenHeight);
    }

    public void setW_line(int w_line) {
        this.w_line = w_line;
    }

    public void setH_line(int h_line) {
        this.h_line = h_line;
    }

    /**
     * Stores the view size for the clamps. When the corner array is missing or w_line no longer
     * matches the current cell count, it rebuilds the cell size and the default rectangle.
     * Trackers and hot zones are refreshed on every layout.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        this.borderHeight = getHeight();
        this.borderWith = getWidth();

        // The second test catches a changed column count. With width 1000 and wspace 50 the
        // quotient is 20, so a w_line of 25 forces a rebuild at 40-pixel cells.
        if (four_corner_coordinate_positions == null || (int)(getMeasuredWidth()/wspace) != w_line) {
            wspace = getMeasuredWidth()/(float) w_line;
            hspace = getMeasuredHeight()/(float) (h_line);

            // The default rectangle sits four cells in from every side. With w_line 20 and wspace
            // 50, x runs from 200 to 800.
            four_corner_coordinate_positions = new float[][]{
                    {4 * wspace, 4 * hspace},
                    {(w_line - 4) * wspace, 4 * hspace},
                    {4 * wspace, (h_line - 4) * hspace},
                    {(w_line - 4) * wspace, (h_line - 4) * hspace}
            };
            // Cells stored by an early setCoordinatePositions are applied now. The field is
            // cleared first so that setCoordinatePositions, now seeing a built grid, places the
            // cells instead of storing them again.
            if (cells != null) {
                int[] given = cells;
                cells = null;
                setCoordinatePositions(given);
            }
        }

        // This runs after the rebuild and the pending cells, so trackers and hot zones match the
        // rectangle that will be drawn.
        initTempCoor();

        rectHotValueLeft();
        rectHotValueRight();
        rectHotValueTop();
        rectHotValueBottom();
    }

    /**
     * Resets each tracked edge to the real edge, so a new drag starts from where the rectangle is
     * and not from the unsnapped total of the last drag.
     */
    private void initTempCoor() {

        left_x_temp = four_corner_coordinate_positions[0][0];
        right_x_temp = four_corner_coordinate_positions[RIGHT_TOP - 17][0];
        top_y_temp = four_corner_coordinate_positions[LEFT_TOP - 17][1];
        bottom_y_temp = four_corner_coordinate_positions[LEFT_BOTTOM - 17][1];
    }

    /**
     * Draws, in order: the grid, the red border, the label when the rectangle is wide enough, the
     * four corner brackets, and the grabbed sides while a finger is down. Paints are created fresh
     * each frame, and the single rectangle paint is restyled between stages.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Paint linePaint = new Paint();
        Paint paintRect = new Paint();
        paintRect.setAntiAlias(true);

        paintRect.setColor(getResources().getColor(R.color.sr_window_background));
        paintRect.setStrokeWidth(1);
        paintRect.setStyle(Paint.Style.STROKE);

        int startX = 0;


        // Draws w_line + 1 vertical lines, so both outer grid edges appear; the row loop below
        // does the same for rows.
        for (int y = 0; y <= w_line; y++) {
            canvas.drawLine(startX, 0, startX, getMeasuredHeight(), paintRect);
            startX += wspace;
        }

        int startY = 0;
        for (int y = 0; y <= h_line; y++) {
            canvas.drawLine(0,startY,getMeasuredWidth(),startY,paintRect);
            startY += hspace;
        }

        paintRect.setColor(getResources().getColor(R.color.red));

        paintRect.setStrokeWidth(RECT_BORDER_WITH);
        paintRect.setAntiAlias(true);
        paintRect.setStyle(Paint.Style.STROKE);
        // The border runs from the LEFT_TOP corner to RIGHT_BOTTOM. The other two corners are not
        // read here, so every update must keep them in line with these two.
        canvas.drawRect(four_corner_coordinate_positions[LEFT_TOP * 1 - 17][0], four_corner_coordinate_positions[LEFT_TOP * 1 - 17][1], four_corner_coordinate_positions[RIGHT_BOTTOM * 1 - 17][0], four_corner_coordinate_positions[RIGHT_BOTTOM * 1 - 17][1],
                paintRect);

        paintRect.setColor(Color.WHITE);
        paintRect.setStrokeWidth(5);
        paintRect.setAntiAlias(true);
        paintRect.setStyle(Paint.Style.FILL);
        paintRect.setTextAlign(Paint.Align.CENTER);
        paintRect.setTextSize(65);
        // Label anchor: x is the middle of the top edge, and y is the vertical middle raised by a
        // third of a cell. With centred alignment, x is each line's centre.
        float startXFont = four_corner_coordinate_positions[LEFT_TOP - 17][0]+(four_corner_coordinate_positions[RIGHT_TOP - 17][0]-four_corner_coordinate_positions[LEFT_TOP - 17][0])/2;
        float starYFont = four_corner_coordinate_positions[LEFT_TOP - 17][1] + (four_corner_coordinate_positions[LEFT_BOTTOM - 17][1]-four_corner_coordinate_positions[LEFT_TOP - 17][1])/2 - hspace / 3;
        String lable = getResources().getString(R.string.alarm_area_lable);
        int textLen = getTextWidth(paintRect,lable);
        // The label is drawn only when the rectangle is wider than half the text width plus 50
        // pixels. The width is measured on the whole string, newlines included.
        if((four_corner_coordinate_positions[RIGHT_TOP - 17][0]-four_corner_coordinate_positions[LEFT_TOP - 17][0])>(textLen/2+50) ){
            // Each newline-separated line is drawn, then the baseline moves down one line height,
            // which is descent minus ascent because ascent is negative.
            for(String text : lable.split("\n")){
                canvas.drawText(text, startXFont, starYFont, paintRect);
                // 设置画笔向下偏移行高
                starYFont += paintRect.descent() - paintRect.ascent();
            }

            // A second pass paints the same lines as a red 2-pixel stroke over the white fill,
            // which outlines the text. Its start is recomputed because the first loop moved the
            // baseline.
            paintRect.setColor(Color.RED);
            paintRect.setStrokeWidth(2);
            paintRect.setAntiAlias(true);
            paintRect.setStyle(Paint.Style.STROKE);
            paintRect.setTextAlign(Paint.Align.CENTER);
            paintRect.setTextSize(65);
            float startXFont1 = four_corner_coordinate_positions[LEFT_TOP - 17][0]+(four_corner_coordinate_positions[RIGHT_TOP - 17][0]-four_corner_coordinate_positions[LEFT_TOP - 17][0])/2;
            float starYFont1 = four_corner_coordinate_positions[LEFT_TOP - 17][1] + (four_corner_coordinate_positions[LEFT_BOTTOM - 17][1]-four_corner_coordinate_positions[LEFT_TOP - 17][1])/2 - hspace / 3;

            for(String text : lable.split("\n")){
                canvas.drawText(text, startXFont1, starYFont1, paintRect);
                // 设置画笔向下偏移行高
                starYFont1 += paintRect.descent() - paintRect.ascent();
            }
        }


        // Each bracket is two lines of RECT_CORNER_HEIGHT running from the corner, one along each
        // side. They are pushed outward by temp1 and temp2 so they frame the border from outside.
        paintRect.setColor(Color.RED);
        paintRect.setStrokeWidth(RECT_CORNER_WITH);
        paintRect.setAntiAlias(true);

        // 左上
        canvas.drawLine(four_corner_coordinate_positions[LEFT_TOP - 17][0] - temp2, four_corner_coordinate_positions[LEFT_TOP - 17][1] - (temp1),
                four_corner_coordinate_positions[LEFT_TOP - 17][0] - (temp1) + RECT_CORNER_HEIGHT, four_corner_coordinate_positions[LEFT_TOP - 17][1] - (temp1), paintRect);
        canvas.drawLine(four_corner_coordinate_positions[LEFT_TOP - 17][0] - (temp1), four_corner_coordinate_positions[LEFT_TOP - 17][1] - temp2, four_corner_coordinate_positions[LEFT_TOP - 17][0] - temp1,
                four_corner_coordinate_positions[LEFT_TOP - 17][1] - (temp1) + RECT_CORNER_HEIGHT, paintRect);

        // 左下
        canvas.drawLine(four_corner_coordinate_positions[LEFT_BOTTOM - 17][0] - temp2, four_corner_coordinate_positions[LEFT_BOTTOM - 17][1] + (temp1),
                four_corner_coordinate_positions[LEFT_BOTTOM - 17][0] - (temp1) + RECT_CORNER_HEIGHT, four_corner_coordinate_positions[LEFT_BOTTOM - 17][1] + (temp1), paintRect);

        canvas.drawLine(four_corner_coordinate_positions[LEFT_BOTTOM - 17][0] - (temp1), four_corner_coordinate_positions[LEFT_BOTTOM - 17][1] + (temp1), four_corner_coordinate_positions[LEFT_BOTTOM - 17][0]
                - (temp1), four_corner_coordinate_positions[LEFT_BOTTOM - 17][1] + (temp1) - RECT_CORNER_HEIGHT, paintRect);

        // 右上
        canvas.drawLine(four_corner_coordinate_positions[RIGHT_TOP - 17][0] + (temp1), four_corner_coordinate_positions[RIGHT_TOP - 17][1] - (temp1),
                four_corner_coordinate_positions[RIGHT_TOP - 17][0] + (temp1) - RECT_CORNER_HEIGHT, four_corner_coordinate_positions[RIGHT_TOP - 17][1] - (temp1), paintRect);

        canvas.drawLine(four_corner_coordinate_positions[RIGHT_TOP - 17][0] + (temp1), four_corner_coordinate_positions[RIGHT_TOP - 17][1] - temp2,
                four_corner_coordinate_positions[RIGHT_TOP - 17][0] + (temp1), four_corner_coordinate_positions[RIGHT_TOP - 17][1] - (temp1) + RECT_CORNER_HEIGHT, paintRect);

        // 右下
        canvas.drawLine(four_corner_coordinate_positions[RIGHT_BOTTOM - 17][0] + temp2, four_corner_coordinate_positions[RIGHT_BOTTOM - 17][1] + (temp1),
                four_corner_coordinate_positions[RIGHT_BOTTOM - 17][0] + (temp1) - RECT_CORNER_HEIGHT, four_corner_coordinate_positions[RIGHT_BOTTOM - 17][1] + (temp1), paintRect);

        canvas.drawLine(four_corner_coordinate_positions[RIGHT_BOTTOM - 17][0] + (temp1), four_corner_coordinate_positions[RIGHT_BOTTOM - 17][1] + (temp1),
                four_corner_coordinate_positions[RIGHT_BOTTOM - 17][0] + (temp1), four_corner_coordinate_positions[RIGHT_BOTTOM - 17][1] + (temp1) - RECT_CORNER_HEIGHT, paintRect);
        /**
         * 以上分别绘制四个角的矩形边框
         */
        
        if (PRESS_SHOW) {
            // Only while a finger is down. Corner handles light both sides that meet there, edge
            // handles light their one side, and CENTER lights nothing.
            paintRect.setColor(getResources().getColor(R.color.corner_color));
            paintRect.setStrokeWidth(RECT_BORDER_WITH);
            paintRect.setAntiAlias(true);
            paintRect.setStyle(Paint.Style.STROKE);
            switch (point) {

                case LEFT_TOP:
                    press_left(canvas, paintRect);
                    press_top(canvas, paintRect);
                    break;
                case RIGHT_TOP:
                    press_right(canvas, paintRect);
                    press_top(canvas, paintRect);
                    break;
                case LEFT_BOTTOM:
                    press_left(canvas, paintRect);
                    press_bottom(canvas, paintRect);
                    break;
                case RIGHT_BOTTOM:
                    press_right(canvas, paintRect);
                    press_bottom(canvas, paintRect);
                    break;
                case TOP:
                    press_top(canvas, paintRect);
                    break;
                case LEFT:
                    press_left(canvas, paintRect);
                    break;
                case BOTTOM:
                    press_bottom(canvas, paintRect);
                    break;
                case RIGHT:
                    press_right(canvas, paintRect);
                    break;

                default:
                    break;
            }

        }
    }


    /**
     * Each press_ method draws one side between the two corners that share it, using the colour
     * and stroke onDraw has just set.
     */
    private void press_left(Canvas canvas, Paint paintRect) {
        canvas.drawLine(four_corner_coordinate_positions[0][0], four_corner_coordinate_positions[0][1], four_corner_coordinate_positions[LEFT_BOTTOM - 17][0],
                four_corner_coordinate_positions[LEFT_BOTTOM - 17][1], paintRect);
    }

    private void press_right(Canvas canvas, Paint paintRect) {
        canvas.drawLine(four_corner_coordinate_positions[RIGHT_TOP - 17][0], four_corner_coordinate_positions[RIGHT_TOP - 17][1], four_corner_coordinate_positions[RIGHT_BOTTOM - 17][0],
                four_corner_coordinate_positions[RIGHT_BOTTOM - 17][1], paintRect);
    }

    private void press_top(Canvas canvas, Paint paintRect) {
        canvas.drawLine(four_corner_coordinate_positions[0][0], four_corner_coordinate_positions[0][1], four_corner_coordinate_positions[RIGHT_TOP - 17][0],
                four_corner_coordinate_positions[RIGHT_TOP - 17][1], paintRect);
    }

    private void press_bottom(Canvas canvas, Paint paintRect) {
        canvas.drawLine(four_corner_coordinate_positions[LEFT_BOTTOM - 17][0], four_corner_coordinate_positions[LEFT_BOTTOM - 17][1], four_corner_coordinate_positions[RIGHT_BOTTOM - 17][0],
                four_corner_coordinate_positions[RIGHT_BOTTOM - 17][1], paintRect);
    }


    /**
     * Hit-tests on down, turns each move into snapped cell steps, resets the mode on up or cancel,
     * then reports the rectangle to the listener. Returning true consumes the event, so the view
     * receives the rest of the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int event_x = (int) event.getX();
        int event_y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            {
                // Trackers restart from the real edges, so leftover distance from earlier drags
                // does not count.
                initTempCoor();

                PRESS_SHOW = true;
                // A corner or edge hit switches to resize mode and remembers the handle. Anything
                // else, including a press outside the rectangle, moves the whole rectangle.
                if (isInTheCornerCircle(event.getX(), event.getY()) != NULL_POINT_TOUCH) {
                    MOVE_OR_ZOOM_STATE = false;
                    point = isInTheCornerCircle(event_x, event_y);
                } else {
                    point = CENTER;
                }

                lastX = event_x;
                lastY = event_y;
                invalidate();

            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // Step since the previous event. lastX and lastY advance at the end of every move,
                // so offsets stay small and the trackers add them up.
                int dx = event_x - lastX;
                int dy = event_y - lastY;
                offsetX = dx;
                offsetY = dy;


                // Sets POINT_STATE from the direction of the step before any clamping.
                judgementXandY();
                if (MOVE_OR_ZOOM_STATE) {
                    // Move mode: a step that would carry the rectangle past the view is zeroed per
                    // axis, then center shifts all corners.
                    getoffsetXandoffsetY();
                    center(offsetX, offsetY);

                    invalidate();
                } else {
                    // Outward drag (0): the step is zeroed if the dragged corner would leave the
                    // view. Inward drag (1): the step is zeroed once the width minus either step
                    // component drops to twice the bracket length less temp2. With scale 2 the
                    // brackets are 40 and temp2 is 6, so that bound is 74 pixels.
                    if (POINT_STATE == 0) {
                        getoffsetXandoffsetY();
                    } else if (POINT_STATE == 1) {
                        if (this.borderLength - offsetY <= RECT_CORNER_HEIGHT * 2 - temp2) {
                            offsetX = 0;
                            offsetY = 0;
                        }
                        if (this.borderLength - offsetX <= RECT_CORNER_HEIGHT * 2 - temp2) {
                            offsetX = 0;
                            offsetY = 0;
                        }
                    }
                    // After the edges step, borderLength takes the new width for the next inward
                    // check.
                    changgeFourCoodinatePosition(point, (int) (offsetX), (int) (offsetY));
                    notifyNowborderLength();
                    invalidate();
                }

                lastX = event_x;
                lastY = event_y;
            }
            break;
            // Lifting or cancelling clears the highlight and returns to move mode for the next
            // press.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                PRESS_SHOW = false;
                MOVE_OR_ZOOM_STATE = true;
                invalidate();// 刷新矩形框的移动

            }
            break;
        }

        // Sent after every event type as cell indices left, right, top, bottom. Each pixel
        // coordinate is divided by the cell size and truncated, so x 200 with 50-pixel cells
        // reports 4.
        onViewTouchEventChanged.onViewPositionChange(event, (int)(four_corner_coordinate_positions[0][0] / wspace), (int)(four_corner_coordinate_positions[3][0] / wspace), (int)(four_corner_coordinate_positions[0][1] / hspace), (int)(four_corner_coordinate_positions[3][1] / hspace));


        return true;
    }

    /**
     * 该方法更新放大或缩小时候,当前矩形的边长
     */
    private void notifyNowborderLength() {
        // Distance from LEFT_TOP to RIGHT_TOP. While both share a y value, this is the rectangle's
        // width in pixels.
        final float x1 = four_corner_coordinate_positions[LEFT_TOP - 17][0];
        final float y1 = four_corner_coordinate_positions[LEFT_TOP - 17][1];
        final float x2 = four_corner_coordinate_positions[RIGHT_TOP - 17][0];
        final float y2 = four_corner_coordinate_positions[RIGHT_TOP - 17][1];
        this.borderLength = (float) Math.sqrt((float) Math.pow(x1 - x2, 2) + (float) Math.pow(y1 - y2, 2));

    }

    /**
     * For the four corners, returns 0 when the x step points away from the rectangle and 1
     * otherwise; away means left for left corners and right for right ones, and zero counts as
     * away. The paired y tests cover both signs, so y never changes the outcome. Edge and centre
     * handles leave POINT_STATE unchanged.
     */
    private void judgementXandY() {
        switch (point) {
            case LEFT_TOP:

                if ((offsetX <= 0 && offsetY <= 0) || (offsetX <= 0 && offsetY >= 0)) {
                    POINT_STATE = 0;
                } else {
                    POINT_STATE = 1;
                }
                break;
            case RIGHT_TOP:
                if ((offsetX >= 0 && offsetY <= 0) || (offsetX >= 0 && offsetY >= 0)) {
                    POINT_STATE = 0;
                } else {
                    POINT_STATE = 1;
                }
                break;
            case LEFT_BOTTOM:
                if ((offsetX <= 0 && offsetY >= 0) || (offsetX <= 0 && offsetY <= 0)) {
                    POINT_STATE = 0;
                } else {
                    POINT_STATE = 1;
                }
                break;
            case RIGHT_BOTTOM:
                if ((offsetX >= 0 && offsetY >= 0) || (offsetX >= 0 && offsetY <= 0)) {
                    POINT_STATE = 0;
                } else {
                    POINT_STATE = 1;
                }
                break;

            case TOP:

                break;

            case LEFT:

                break;

            case BOTTOM:

                break;

            case RIGHT:

                break;
        }

    }

    /**
     * Move mode checks each axis alone. An x step that would bring the left edge to 0 or below, or
     * the right edge to the view width or beyond, is zeroed, and y is handled the same way. Resize
     * mode tests only the dragged corner, and a step crossing either bound zeroes both axes. Edge
     * handles pass unchecked.
     */
    private void getoffsetXandoffsetY() {
        if (MOVE_OR_ZOOM_STATE) {
            if (four_corner_coordinate_positions[LEFT_TOP - 17][0] + offsetX <= 0 || four_corner_coordinate_positions[RIGHT_TOP - 17][0] + offsetX >= borderWith) {
                offsetX = 0;
            }
            if (four_corner_coordinate_positions[LEFT_TOP - 17][1] + offsetY <= 0 || four_corner_coordinate_positions[LEFT_BOTTOM - 17][1] + offsetY >= borderHeight) {

                offsetY = 0;
            }
        } else {
            switch (point) {
                case LEFT_TOP:
                    if (four_corner_coordinate_positions[LEFT_TOP - 17][0] + offsetX <= 0 || four_corner_coordinate_positions[LEFT_TOP - 17][1] + offsetY <= 0) {
                        offsetX = 0;
                        offsetY = 0;
                    }
                    break;
                case RIGHT_TOP:
                    if (four_corner_coordinate_positions[RIGHT_TOP - 17][0] + offsetX >= borderWith
                            || four_corner_coordinate_positions[RIGHT_TOP - 17][1] + offsetY <= 0) {
                        offsetX = 0;
                        offsetY = 0;
                    }
                    break;
                case LEFT_BOTTOM:
                    if (four_corner_coordinate_positions[LEFT_BOTTOM - 17][0] + offsetX <= 0
                            || four_corner_coordinate_positions[LEFT_BOTTOM - 17][1] + offsetY >= borderHeight) {
                        offsetX = 0;
                        offsetY = 0;
                    }
                    break;
                case RIGHT_BOTTOM:
                    if (four_corner_coordinate_positions[RIGHT_BOTTOM - 17][0] + offsetX >= borderWith
                            || four_corner_coordinate_positions[RIGHT_BOTTOM - 17][1] + offsetY >= borderHeight) {
                        offsetX = 0;
                        offsetY = 0;
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Moves the whole rectangle by whole cells. An edge steps the rectangle one cell when its
     * tracker enters that edge's hot zone, and a single step of a whole cell or more shifts it by
     * that many cells at once. Horizontal shifts are bounded by the grid; vertical shifts here
     * rely on the bounds getoffsetXandoffsetY applied.
     */
    private void center(int offsetX, int offsetY) {
        right_x_temp += offsetX;
        left_x_temp += offsetX;
        top_y_temp += offsetY;
        bottom_y_temp += offsetY;
        // Counts whole cells in this step and rounds up when the remainder passes half a cell, but
        // only once a whole cell is reached. With 50-pixel cells, 130 gives 3, 110 gives 2, and 40
        // gives 0, which leaves small steps to the hot zones.
        int xCount  = (int)Math.abs(offsetX/wspace);
        int xOff  = (int)Math.abs(offsetX%wspace);

        if(xCount>0 && xOff>wspace*1.0f/2){
            xCount += 1;
        }

        int yCount  = (int)Math.abs(offsetY/hspace);
        int yOff  = (int)Math.abs(offsetY%hspace);

        if(yCount>0 && yOff>hspace*1.0f/2){
            yCount += 1;
        }

        if (offsetX > 0 ) {
            // With the right edge at 800 and 50-pixel cells, the zone is 825 to 875. Once the
            // tracker passes 825 all corners step right and the zone moves with them, so the edge
            // follows the tracker to its nearest cell line.
            if (right_x_temp >= right_r_start && right_x_temp <= right_r_end) {//右
                // The right edge may reach the last grid line, wspace times w_line, but not pass
                // it.
                if (four_corner_coordinate_positions[RIGHT_TOP-17][0] + wspace <= wspace*w_line) {
                    for (int i = 0; i < four_corner_coordinate_positions.length; i++) {
                        four_corner_coordinate_positions[i][0] += wspace;
                    }
                }

            } else if(xCount>0){
                if (four_corner_coordinate_positions[RIGHT_TOP-17][0] + wspace <= wspace*w_line) {
                    for (int i = 0; i < four_corner_coordinate_positions.length; i++) {
                        four_corner_coordinate_positions[i][0] += wspace*xCount;
                    }
                }else{
                    four_corner_coordinate_positions[RIGHT_TOP-17][0] += wspace*w_line;
                    four_corner_coordinate_positions[RIGHT_BOTTOM-17][0] += wspace*w_line;
                }
            }

        } else if (offsetX < 0) {
            // Left moves mirror right moves: the zone lies below the left edge and the bound is x
            // 0.
            if (left_x_temp <= left_l_start && left_x_temp >= left_l_end) {//左
                if (four_corner_coordinate_positions[LEFT_TOP - 17][0] - wspace >= 0) {
                    for (int i = 0; i < four_corner_coordinate_positions.length; i++) {
                        four_corner_coordinate_positions[i][0] -= wspace;
                    }
                }

            } else if(xCount>0){
                if (four_corner_coordinate_positions[LEFT_TOP - 17][0] - wspace*xCount >= 0) {
                    for (int i = 0; i < four_corner_coordinate_positions.length; i++) {
                        four_corner_coordinate_positions[i][0] -= wspace*xCount;
                    }
                }else{
                    four_corner_coordinate_positions[LEFT_TOP - 17][0] = 0;
                    four_corner_coordinate_positions[LEFT_BOTTOM - 17][0] = 0;
                }
            }
        }

        // Vertical moves use the top and bottom trackers the same way, one cell per zone entry or
        // yCount cells for a large step.
        if (offsetY > 0) {
            if (bottom_y_temp >= bottom_b_start && bottom_y_temp <= bottom_b_end) {

                for (int i = 0; i < four_corner_coordinate_positions.length; i++) {
                    four_corner_coordinate_positions[i][1] += hspace;
                }

            } else if(yCount>0){
                for (int i = 0; i < four_corner_coordinate_positions.length; i++) {
                    four_corner_coordinate_positions[i][1] += hspace*yCount;
                }

            }

        } else if (offsetY < 0) {
            if (top_y_temp <= top_t_start && top_y_temp >= top_t_end) {
                for (int i = 0; i < four_corner_coordinate_positions.length; i++) {
                    four_corner_coordinate_positions[i][1] -= hspace;
                }

            } else if(yCount>0){
                for (int i = 0; i < four_corner_coordinate_positions.length; i++) {
                    four_corner_coordinate_positions[i][1] -= hspace*yCount;
                }
            }
        }

        // Hot zones follow the new corners, so the next step is measured from the new edges.
        rectHotValueRight();
        rectHotValueLeft();
        rectHotValueTop();
        rectHotValueBottom();

    }

    /**
     * Resizes by moving only the left corners. A move to the right narrows the rectangle and is
     * gated by width comparisons against eight cells. A move to the left widens it and stops at x
     * 0, and a multi-cell step that would pass 0 sets the edge to 0.
     */
    private void left(int offsetX) {
        left_x_temp += offsetX;
        int xCount  = (int)Math.abs(offsetX/wspace);
        int xOff  = (int)Math.abs(offsetX%wspace);

        if(xCount>0 && xOff>wspace*1.0f/2){
            xCount += 1;
        }

        if (offsetX > 0) {
            // One-cell narrowing step, taken when the tracker reaches the band just inside the
            // edge.
            if (left_x_temp >= left_r_start && left_x_temp <= left_r_end) {

                if ((four_corner_coordinate_positions[RIGHT_TOP - 17][0] - four_corner_coordinate_positions[LEFT_TOP - 17][0]) + wspace > wspace * 8) {
                    four_corner_coordinate_positions[LEFT_TOP - 17][0] += wspace;
                    four_corner_coordinate_positions[LEFT_BOTTOM - 17][0] += wspace;
                }
                rectHotValueLeft();
            }else if(xCount>0){
                // A multi-cell narrowing step is taken only when the width left afterwards stays
                // above eight cells; otherwise the edge stays put.
                if ((four_corner_coordinate_positions[RIGHT_TOP - 17][0] - four_corner_coordinate_positions[LEFT_TOP - 17][0]) - wspace*xCount > wspace * 8) {
                    four_corner_coordinate_positions[LEFT_TOP - 17][0] += wspace*xCount;
                    four_corner_coordinate_positions[LEFT_BOTTOM - 17][0] += wspace*xCount;
                }
                rectHotValueLeft();

            }

        } else if (offsetX < 0) {
            // Widening step, taken when the tracker enters the band outside the edge, as long as
            // the edge stays at or right of x 0.
            if (left_x_temp <= left_l_start && left_x_temp >= left_l_end) {

                if (four_corner_coordinate_positions[LEFT_TOP - 17][0] - wspace >= 0) {
                    four_corner_coordinate_positions[LEFT_TOP - 17][0] -= wspace;
                    four_corner_coordinate_positions[LEFT_BOTTOM - 17][0] -= wspace;
                    rectHotValueLeft();
                }

            }else if(xCount>0){
                if (four_corner_coordinate_positions[LEFT_TOP - 17][0] - wspace*xCount >= 0) {
                    four_corner_coordinate_positions[LEFT_TOP - 17][0] -= wspace*xCount;
                    four_corner_coordinate_positions[LEFT_BOTTOM - 17][0] -= wspace*xCount;
                    rectHotValueLeft();
                }else{
                    four_corner_coordinate_positions[LEFT_TOP - 17][0] = 0;
                    four_corner_coordinate_positions[LEFT_BOTTOM - 17][0] = 0;
                    rectHotValueLeft();
                }
            }
        }

    }

    /**
     * Mirrors left for the RIGHT_TOP and RIGHT_BOTTOM corners. Widening stops at wspace times
     * w_line, and a multi-cell step that would pass it clamps the edge there.
     */
    private void right(int offsetX) {
        right_x_temp += offsetX;
        int xCount  = (int)Math.abs(offsetX/wspace);
        int xOff  = (int)Math.abs(offsetX%wspace);

        if(xCount>0 && xOff>wspace*1.0f/2){
            xCount += 1;
        }

        int yCount  = (int)Math.abs(offsetY/hspace);
        int yOff  = (int)Math.abs(offsetY%hspace);

        if(yCount>0 && yOff>hspace*1.0f/2){
            yCount += 1;
        }

        if (offsetX > 0) {
            if (right_x_temp >= right_r_start && right_x_temp <= right_r_end) {

                if (four_corner_coordinate_positions[RIGHT_TOP-17][0] + wspace <= wspace*w_line) {
                    four_corner_coordinate_positions[RIGHT_TOP - 17][0] += wspace;
                    four_corner_coordinate_positions[RIGHT_BOTTOM - 17][0] += wspace;
                    rectHotValueRight();
                }

            } else if(xCount>0){
                if (four_corner_coordinate_positions[RIGHT_TOP-17][0] + wspace*xCount <= wspace*w_line) {
                    four_corner_coordinate_positions[RIGHT_TOP - 17][0] += wspace*xCount;
                    four_corner_coordinate_positions[RIGHT_BOTTOM - 17][0] += wspace*xCount;
                    rectHotValueRight();
                } else {
                    four_corner_coordinate_positions[RIGHT_TOP-17][0] = wspace*w_line;
                    four_corner_coordinate_positions[RIGHT_BOTTOM-17][0] = wspace*w_line;
                    rectHotValueRight();
                }
            }

        } else if (offsetX < 0) {

            // Narrowing from the right uses the same eight-cell width checks as narrowing from the
            // left.
            if (right_x_temp <= right_l_start && right_x_temp >= right_l_end) {
                if ((four_corner_coordinate_positions[RIGHT_TOP - 17][0] - four_corner_coordinate_positions[LEFT_TOP - 17][0]) + wspace > wspace * 8) {
                    four_corner_coordinate_positions[RIGHT_TOP - 17][0] -= wspace;
                    four_corner_coordinate_positions[RIGHT_BOTTOM - 17][0] -= wspace;
                }
                rectHotValueRight();
            } else if(xCount>0){
                if ((four_corner_coordinate_positions[RIGHT_TOP - 17][0] - four_corner_coordinate_positions[LEFT_TOP - 17][0]) - wspace*xCount > wspace * 8) {
                    four_corner_coordinate_positions[RIGHT_TOP - 17][0] -= wspace*xCount;
                    four_corner_coordinate_positions[RIGHT_BOTTOM - 17][0] -= wspace*xCount;
                }
                rectHotValueRight();
            }

        }
    }

    /**
     * Moves only the top corners. An upward move stops at y 0, and a multi-cell step clamps there.
     * A downward move shrinks the height, gated by comparisons against eight cells.
     */
    private void top(int offsetY) {
        top_y_temp += offsetY;
        int yCount  = (int)Math.abs(offsetY/hspace);
        int yOff  = (int)Math.abs(offsetY%hspace);

        if(yCount>0 && yOff>hspace*1.0f/2){
            yCount += 1;
        }

        if (offsetY < 0) {
            if (top_y_temp <= top_t_start && top_y_temp >= top_t_end) {
                if (four_corner_coordinate_positions[LEFT_TOP - 17][1] - hspace >= 0) {
                    four_corner_coordinate_positions[LEFT_TOP - 17][1] -= hspace;
                    four_corner_coordinate_positions[RIGHT_TOP - 17][1] -= hspace;
                    rectHotValueTop();
                }
            } else if(yCount>0){
                if (four_corner_coordinate_positions[LEFT_TOP - 17][1] - hspace*yCount >= 0) {
                    four_corner_coordinate_positions[LEFT_TOP - 17][1] -= hspace*yCount;
                    four_corner_coordinate_positions[RIGHT_TOP - 17][1] -= hspace*yCount;
                } else {
                    four_corner_coordinate_positions[LEFT_TOP - 17][1] = 0;
                    four_corner_coordinate_positions[RIGHT_TOP - 17][1] = 0;
                }
                rectHotValueTop();
            }

        } else if (offsetY > 0) {
            if (top_y_temp >= top_b_start && top_y_temp <= top_b_end) {
                if ((four_corner_coordinate_positions[LEFT_BOTTOM - 17][1] - four_corner_coordinate_positions[LEFT_TOP - 17][1]) + hspace > hspace * 8) {
                    four_corner_coordinate_positions[LEFT_TOP - 17][1] += hspace;
                    four_corner_coordinate_positions[RIGHT_TOP - 17][1] += hspace;
                }
                rectHotValueTop();
            } else if(yCount>0){
                if ((four_corner_coordinate_positions[LEFT_BOTTOM - 17][1] - four_corner_coordinate_positions[LEFT_TOP - 17][1]) - hspace*yCount > hspace * 8) {
                    four_corner_coordinate_positions[LEFT_TOP - 17][1] += hspace*yCount;
                    four_corner_coordinate_positions[RIGHT_TOP - 17][1] += hspace*yCount;
                }
                rectHotValueTop();
            }
        }
    }

    /**
     * Moves only the bottom corners. An upward move shrinks the rectangle while the height after
     * the step stays above eight cells. A downward move stops at hspace times h_line, and a
     * multi-cell step clamps there.
     */
    private void bottom(int offsetY) {
        bottom_y_temp += offsetY;
        int yCount  = (int)Math.abs(offsetY/hspace);
        int yOff  = (int)Math.abs(offsetY%hspace);

        if(yCount>0 && yOff>hspace*1.0f/2){
            yCount += 1;
        }

        if (offsetY < 0) {
            if (bottom_y_temp <= bottom_t_start && bottom_y_temp >= bottom_t_end) {
                if ((four_corner_coordinate_positions[LEFT_BOTTOM - 17][1] - hspace) - four_corner_coordinate_positions[LEFT_TOP - 17][1] > hspace * 8) {
                    four_corner_coordinate_positions[LEFT_BOTTOM - 17][1] -= hspace;
                    four_corner_coordinate_positions[RIGHT_BOTTOM - 17][1] -= hspace;
                }
                rectHotValueBottom();
            } else if(yCount>0){
                if ((four_corner_coordinate_positions[LEFT_BOTTOM - 17][1] - hspace*yCount) - four_corner_coordinate_positions[LEFT_TOP - 17][1] > hspace * 8) {
                    four_corner_coordinate_positions[LEFT_BOTTOM - 17][1] -= hspace*yCount;
                    four_corner_coordinate_positions[RIGHT_BOTTOM - 17][1] -= hspace*yCount;
                }
                rectHotValueBottom();
            }

        } else if (offsetY > 0) {
            if (bottom_y_temp >= bottom_b_start && bottom_y_temp <= bottom_b_end) {
                if (four_corner_coordinate_positions[LEFT_BOTTOM-17][1] + hspace <= hspace*h_line) {
                    four_corner_coordinate_positions[LEFT_BOTTOM - 17][1] += hspace;
                    four_corner_coordinate_positions[RIGHT_BOTTOM - 17][1] += hspace;
                }
                rectHotValueBottom();
            } else if(yCount>0){
                if (four_corner_coordinate_positions[LEFT_BOTTOM-17][1] + hspace*yCount <= hspace*h_line) {
                    four_corner_coordinate_positions[LEFT_BOTTOM - 17][1] += hspace*yCount;
                    four_corner_coordinate_positions[RIGHT_BOTTOM - 17][1] += hspace*yCount;
                } else {
                    four_corner_coordinate_positions[LEFT_BOTTOM - 17][1] = hspace*h_line;
                    four_corner_coordinate_positions[RIGHT_BOTTOM - 17][1] = hspace*h_line;
                }
                rectHotValueBottom();
            }
        }
    }


    /**
     * With the left edge at 200 and 50-pixel cells, the l band runs from 175 (start) down to 125
     * (end) and the r band from 225 to 275. That leaves half a cell on each side of the edge where
     * drags do not step it.
     */
    private void rectHotValueLeft() {
        left_l_start = four_corner_coordinate_positions[LEFT_TOP - 17][0] - wspace * 1 / 2;
        left_l_end = four_corner_coordinate_positions[LEFT_TOP - 17][0] - wspace * 3 / 2;
        left_r_start = four_corner_coordinate_positions[LEFT_TOP - 17][0] + wspace * 1 / 2;
        left_r_end = four_corner_coordinate_positions[LEFT_TOP - 17][0] + wspace * 3 / 2;

    }

    /**
     * Same bands around the right edge, taken from RIGHT_TOP's x.
     */
    private void rectHotValueRight() {
            right_l_start = four_corner_coordinate_positions[RIGHT_TOP - 17][0] - wspace * 1 / 2;
            right_l_end = four_corner_coordinate_positions[RIGHT_TOP - 17][0] - wspace * 3 / 2;
            right_r_start = four_corner_coordinate_positions[RIGHT_TOP - 17][0] + wspace * 1 / 2;
            right_r_end = four_corner_coordinate_positions[RIGHT_TOP - 17][0] + wspace * 3 / 2;
    }

    /**
     * Same bands around the top edge, taken from LEFT_TOP's y with hspace.
     */
    private void rectHotValueTop() {
            top_t_start = four_corner_coordinate_positions[LEFT_TOP - 17][1] - hspace * 1 / 2;
            top_t_end = four_corner_coordinate_positions[LEFT_TOP - 17][1] - hspace * 3 / 2;
            top_b_start = four_corner_coordinate_positions[LEFT_TOP - 17][1] + hspace * 1 / 2;
            top_b_end = four_corner_coordinate_positions[LEFT_TOP - 17][1] + hspace * 3 / 2;
    }


    /**
     * Same bands around the bottom edge, taken from LEFT_BOTTOM's y.
     */
    private void rectHotValueBottom() {
            bottom_t_start = four_corner_coordinate_positions[LEFT_BOTTOM - 17][1] - hspace * 1 / 2;
            bottom_t_end = four_corner_coordinate_positions[LEFT_BOTTOM - 17][1] - hspace * 3 / 2;
            bottom_b_start = four_corner_coordinate_positions[LEFT_BOTTOM - 17][1] + hspace * 1 / 2;
            bottom_b_end = four_corner_coordinate_positions[LEFT_BOTTOM - 17][1] + hspace * 3 / 2;

    }


    /**
     * 上下左右四个方向的十字界面处理函数
     */
    private void changgeFourCoodinatePosition(int point, int offsetX, int offsetY) {
        // Corner handles apply x and then y through two edge methods, and edge handles use one.
        // CENTER, which onTouchEvent never routes here, matches no case.
        switch (point) {

            case LEFT_TOP:
                left(offsetX);
                top(offsetY);
                break;
            case RIGHT_TOP:
                right(offsetX);
                top(offsetY);
                break;
            case LEFT_BOTTOM:
                left(offsetX);
                bottom(offsetY);
                break;
            case RIGHT_BOTTOM:
                right(offsetX);
                bottom(offsetY);
                break;

            case TOP:
                top(offsetY);
                break;
            case LEFT:
                left(offsetX);
                break;
            case BOTTOM:
                bottom(offsetY);
                break;
            case RIGHT:
                right(offsetX);
                break;
        }
    }


    /**
     * 判断单击的点是否在四个角的半径之内,不在角上时再判断是否在四条边附近
     */
    private int isInTheCornerCircle(float x, float y) {
        // Corners are checked first, in row order, each as a circle of radius RECT_CORNER_HEIGHT,
        // so a press near a corner picks the corner over a band. On a small rectangle whose
        // circles overlap, the first match wins.
        for (int i = 0; i < four_corner_coordinate_positions.length; i++) {
            float every_point_x = four_corner_coordinate_positions[i][0];
            float every_point_y = four_corner_coordinate_positions[i][1];
            float distance_point_to_point = (float) Math.pow(x - every_point_x, 2) + (float) Math.pow(y - every_point_y, 2);

            if (RECT_CORNER_HEIGHT >= Math.sqrt(distance_point_to_point)) {//RECT_CORNER_HEIGHT表示四个角半径的长度
                if (i == 0) {
                    return LEFT_TOP;
                } else if (i == 1) {
                    return RIGHT_TOP;
                } else if (i == 2) {
                    return LEFT_BOTTOM;
                } else if (i == 3) {
                    return RIGHT_BOTTOM;
                }
            }

        }

        float x1 = four_corner_coordinate_positions[0][0];
        float y1 = four_corner_coordinate_positions[0][1];
        float x2 = four_corner_coordinate_positions[1][0];
        float y2 = four_corner_coordinate_positions[1][1];
        float x3 = four_corner_coordinate_positions[2][0];
        float y3 = four_corner_coordinate_positions[2][1];
        float x4 = four_corner_coordinate_positions[3][0];
        float y4 = four_corner_coordinate_positions[3][1];


        // Each edge band extends RECT_CORNER_HEIGHT on either side of its edge and stops
        // RECT_CORNER_HEIGHT short of each corner. For LEFT with corners at (200,200) and
        // (200,600) and a radius of 40, x must lie strictly between 160 and 240 and y strictly
        // between 240 and 560. Bands are tried left, top, right, bottom.
        if (isInside(x1 - RECT_CORNER_HEIGHT, y1 + RECT_CORNER_HEIGHT, x3 + RECT_CORNER_HEIGHT, y3 - RECT_CORNER_HEIGHT, x, y)) {
            return LEFT;
        } else if (isInside(x1 + RECT_CORNER_HEIGHT, y1 - RECT_CORNER_HEIGHT, x2 - RECT_CORNER_HEIGHT, y2 + RECT_CORNER_HEIGHT, x, y)) {
            return TOP;
        } else if (isInside(x2 - RECT_CORNER_HEIGHT, y2 + RECT_CORNER_HEIGHT, x4 + RECT_CORNER_HEIGHT, y4 - RECT_CORNER_HEIGHT, x, y)) {
            return RIGHT;
        } else if (isInside(x3 + RECT_CORNER_HEIGHT, y3 - RECT_CORNER_HEIGHT, x4 - RECT_CORNER_HEIGHT, y4 + RECT_CORNER_HEIGHT, x, y)) {
            return BOTTOM;
        }

        // No handle was hit; onTouchEvent treats this as a whole-rectangle move.
        return NULL_POINT_TOUCH;

    }

    /**
     * Strict test: a point on any bound counts as outside, and a box whose left is not less than
     * its right, or whose up is not less than its down, contains nothing.
     */
    public  static boolean isInside(double left, double up, double right, double down, double x, double y) {
        if (x <= left) {
            return false;
        }
        if (x >= right) {
            return false;
        }
        if (y <= up) {
            return false;
        }
        if (y >= down) {
            return false;
        }
        return true;
    }

    /**
     * Receives the touch event and the rectangle's cell indices after each touch event.
     */
    public interface onViewTouchEventChanged
    {
        void onViewPositionChange(MotionEvent event,int left,int right,int top,int bottom);
    }

    /**
     * Must be set before the first touch, because onTouchEvent calls it unconditionally.
     */
    public void setOnViewTouchEventChanged(onViewTouchEventChanged onViewTouchEventChanged) {
        this.onViewTouchEventChanged = onViewTouchEventChanged;
    }

    /**
     * Cell indices in listener order: left, right, top, bottom, truncated the same way. It needs
     * onLayout to have run first.
     */
    public int[] getCoordinatePositions(){
        return new int[] {(int)(four_corner_coordinate_positions[0][0] / wspace), (int)(four_corner_coordinate_positions[3][0] / wspace), (int)(four_corner_coordinate_positions[0][1] / hspace), (int)(four_corner_coordinate_positions[3][1] / hspace)};
    }

    /**
     * Takes cell indices in the same order as getCoordinatePositions and the listener: left,
     * right, top, bottom. Null or short arrays are ignored, and values are not range-checked.
     * Before the grid is built (no w_line yet, or a cell size of 0 or Infinity) the cells are kept
     * for onLayout. Hot zones keep their old values until the next layout or edge step.
     */
    public void setCoordinatePositions(int[] position){
        if(position==null || position.length<4){
            return ;
        }
        if (w_line == 0 || wspace == 0 || Float.isInfinite(wspace)) {
            cells = position;
            return;
        }

        int left = position[0];
        int right = position[1];
        int top = position[2];
        int bottom = position[3];

        // Each value sets both corners that share that edge, which keeps the rectangle
        // axis-aligned. For example, left 4 with 50-pixel cells puts both left corners at x 200.
        four_corner_coordinate_positions[0][0] = left * wspace;
        four_corner_coordinate_positions[LEFT_BOTTOM-17][0] = left * wspace;

        four_corner_coordinate_positions[RIGHT_TOP-17][0] = right * wspace;
        four_corner_coordinate_positions[RIGHT_BOTTOM-17][0] = right * wspace;

        four_corner_coordinate_positions[0][1] = top * hspace;
        four_corner_coordinate_positions[RIGHT_TOP-17][1] = top * hspace;

        four_corner_coordinate_positions[LEFT_BOTTOM-17][1] = bottom * hspace;
        four_corner_coordinate_positions[RIGHT_BOTTOM-17][1] = bottom * hspace;

        invalidate();
    }

    /**
     * Sums each character's width rounded up to a whole pixel, so widths 10.2 and 9.7 give 11 + 10
     * = 21. A null or empty string gives 0.
     */
    public static int getTextWidth(Paint paint, String str) {
        int textLen = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                textLen += (int) Math.ceil(widths[j]);
            }

        }
        return textLen;
    }

}

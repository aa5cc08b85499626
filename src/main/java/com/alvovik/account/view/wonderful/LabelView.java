/*
 * Draws an account entry as a tag: a circular head at one end, from which two curved lines fan out
 * to stacked rows. The rows hold the title, the signed amount and, when the entry has a location
 * name, that name, each with an icon and an underline. setBookNode resets the cached text and
 * sizes, measures them into measuredWidth/measuredHeight (which onMeasure then reports) and
 * redraws. onDraw picks one of four routines by labelType and by whether a location name exists,
 * and records toggleRect around the head. A tap inside toggleRect flips the node's label type and
 * rebuilds the tag; any other tap goes to the click listener.
 */
package com.alvovik.account.view.wonderful;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.alvovik.account.R;
import com.alvovik.account.node.db.AccountBookNode;
import com.alvovik.account.util.ArithUtil;
import com.alvovik.account.util.DensityUtils;
import com.alvovik.account.util.XxtBitmapUtil;

public class LabelView extends View {
    /**
     * Side values stored on the node: RIGHT draws the head at the left edge with rows running
     * rightward (the drawLeft routines), and LEFT mirrors that.
     */
    public static final int LEFT=0;
    public static final int RIGHT=1;
    private int labelType=RIGHT;
    private boolean handleEnabled=true;

    private GestureDetector gestureDetector;
    private Paint linePaint;
    private TextPaint textPaint;
    private Bitmap labelIcon, moneyIcon, locationIcon;
    private Bitmap circleBgIcon,circleIcon;

    /**
     * These start in dp (textSize in sp) and initPaints converts them to pixels in place;
     * arrowInset and arrowLength are not converted and are used as pixels.
     */
    private int strokeWidth = 1;
    private int textSize = 13;
    private int iconSpacing = 5;
    /**
     * Height of one text row; the tag is rowCount rows tall, and the arrows reach unit across with
     * a location or unit/2 without one.
     */
    private int unit = 32;
    private int endPadding = 8;
    /**
     * Cached size where zero means not yet computed; measureWidth and measureHeight recompute only
     * then, so resetBounds must clear these before new content is measured.
     */
    private int measuredWidth = 0;
    private int measuredHeight = 0;
    private int arrowInset = 10;
    private int arrowLength = 15;

    private AccountBookNode bookNode;
    //三行内容
    private  String title;
    private int textBaseline;
    private Rect titleBounds;
    /**
     * Area around the head that toggles the side; it is rebuilt on every onDraw and stays null
     * until the first draw.
     */
    private Rect toggleRect;

    private  String moneyText;
    private  Rect moneyBounds;
    private  Rect geoNameBounds;
    private  String geoName;
    /**
     * 2 without a location name and 3 with one; set by measureHeight and used by the draw routines
     * to centre the head.
     */
    private int rowCount;
    private OnClickListener clickListener;
    private Context context;


    public LabelView(Context context) {
        this(context,null);
    }

    public LabelView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // handleEnabled still holds its initial true here, so the gesture detector is always
        // installed; setHandle(false) takes effect later, in handleTap and setBookNode.
        this.context=context;
        initPaints();
        initGestures();
    }

    /**
     * Converts the size fields in place, so a second run would convert them twice; the constructor
     * is its only caller.
     */
    private void initPaints() {
        //尺寸都用px单位
        strokeWidth= DensityUtils.dp2px(context,strokeWidth);
        textSize=DensityUtils.sp2px(context,textSize);
        iconSpacing=DensityUtils.dp2px(context,iconSpacing);
        unit=DensityUtils.dp2px(context,unit);
        endPadding=DensityUtils.dp2px(context,endPadding);

        labelIcon = BitmapFactory.decodeResource(getResources(),R.drawable.wonderful_label);
        moneyIcon = BitmapFactory.decodeResource(getResources(),R.drawable.wonderful_money);
        locationIcon = BitmapFactory.decodeResource(getResources(),R.drawable.wonderful_lbs);
        circleBgIcon = XxtBitmapUtil.drawable2Bitmap(context.getResources().getDrawable(R.drawable.laber_circle_bg));
        circleIcon = XxtBitmapUtil.drawable2Bitmap(context.getResources().getDrawable(R.drawable.laber_circle));

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(context.getResources().getColor(R.color.white));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setShadowLayer(4, 2, 2, getResources().getColor(R.color.black_50));

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(context.getResources().getColor(R.color.white));
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setShadowLayer(4, 2, 2, getResources().getColor(R.color.black_50));

        //设置文字baseLine
        Paint.FontMetricsInt fontMetricsInt =textPaint.getFontMetricsInt();
        // (bottom - top)/2 + top is the middle of the font box relative to the baseline; the draw
        // routines subtract it from a row's centre Y so the text sits vertically centred. Example:
        // top=-40 and bottom=10 give -15, so a row centred at 48 draws its baseline at 63.
        textBaseline=(fontMetricsInt.bottom-fontMetricsInt.top)/2+fontMetricsInt.top;
    }

    /**
     * Only single taps reach handleTap, through onSingleTapUp; every other event is just fed to
     * the detector.
     */
    private void initGestures() {
        if(!handleEnabled) return;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                handleTap(e);
                return super.onSingleTapUp(e);
            }
        });
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every event, so the detector sees each tap sequence from
                // down to up.
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener=clickListener;
    }

    public void setBookNode(AccountBookNode bookNode) {
        // A null entry, or one without a label node, is ignored and the previous content stays.
        if(bookNode==null) return;
        if(bookNode.getLabelNode()==null) return;
        this.bookNode = bookNode;
        this.labelType=bookNode.getLabelNode().getLabelType();
        // Clears the cached sizes first; otherwise measureWidth and measureHeight would return the
        // old values for the new entry or side.
        resetBounds();
        measureWidth();
        measureHeight();
        setVisibility(VISIBLE);
        invalidate();
        if(handleEnabled) fadeIn();
    }

    public void setHandle(boolean handleEnabled) {
        this.handleEnabled=handleEnabled;
    }

    public int getType() {
        return labelType;
    }

    public int[] getSize() {
        return new int[]{measuredWidth,measuredHeight};
    }

    private void resetBounds() {
        measuredHeight=0;
        measuredWidth=0;
        titleBounds = new Rect();
        moneyBounds = new Rect();
        geoNameBounds = new Rect();
        geoName ="";
        moneyText="";
        title="";
    }


    private void handleTap(MotionEvent e) {
        if(!handleEnabled) return;

        // toggleRect comes from the last onDraw and is in the same view coordinates as the tap.
        if(toggleRect.contains((int) e.getX(),(int)e.getY()))
        {
            // setBookNode below rebuilds the sizes for the new side, redraws and starts a 500ms
            // fade-in while this fade-out is running.
            fadeOut();
            if(bookNode.getLabelNode().getLabelType()==RIGHT){
                bookNode.getLabelNode().setLabelType(LEFT);
            }else {
                bookNode.getLabelNode().setLabelType(RIGHT);
            }
            setBookNode(bookNode);
        }else {
            if(clickListener!=null){
                clickListener.onClick(this);
            }
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //绘制标签,根据是否有地址计算Y
        int height=0;
        // height is the Y of the head centre, where the arrows start: 1.5 rows for two rows and 2
        // rows for three. Example: with unit 96px, a location and a 60px head icon, the head is at
        // 192, so toggleRect spans 132..252 vertically and the first 120px horizontally.
        if(labelType==RIGHT){
            if(bookNode.getGeoNode()==null||TextUtils.isEmpty(bookNode.getGeoNode().getName())){
                drawLeftNoGeo(canvas);
                height=(int)(unit*1.5);
            }else {
                drawLeftWithGeo(canvas);
                height=unit*2;
            }
            toggleRect=new Rect(0,
                    height- circleBgIcon.getHeight(),
                    circleBgIcon.getWidth()*2,
                    height+ circleBgIcon.getHeight());
        }else {
            if(bookNode.getGeoNode()==null||TextUtils.isEmpty(bookNode.getGeoNode().getName())){
                drawRightNoGeo(canvas);
                height=(int)(unit*1.5);
            }else {
                drawRightWithGeo(canvas);
                height=unit*2;
            }

            // Mirror of the RIGHT case: the rectangle covers two head widths at the right edge.
            toggleRect=new Rect(measuredWidth- circleBgIcon.getWidth()*2,
                    height- circleBgIcon.getHeight(),
                    measuredWidth,
                    height+ circleBgIcon.getHeight());

        }
    }


    /**
     * Three-row layout with the head at the left edge, centred on the second row's underline at
     * y=2*unit. The arrows run up to the first underline at y=unit and down to the third at
     * y=3*unit, and each row is an icon, then text, then an underline.
     */
    private void drawLeftWithGeo(Canvas canvas) {
        int translateY=unit;
        int baseX=0;
        int spaceY=0;
        //连线和标签
        canvas.save();
        canvas.translate(circleBgIcon.getWidth()/2,unit*2);
        Path arrowPath=new Path();
        // Each arrow is a straight diagonal to (t-inset, ±(t-inset)), then a quadratic curve whose
        // control point is the corner (t, ±t); the curve bends into the horizontal and ends
        // arrowLength further right. Example: t=96, inset 10 and length 15 give a line to (86,-86)
        // and a curve ending at (111,-96).
        arrowPath.moveTo(0,0);
        arrowPath.lineTo(translateY-arrowInset,-translateY+arrowInset);
        arrowPath.quadTo(translateY,-translateY,translateY+arrowLength,-translateY);
        canvas.drawPath(arrowPath,linePaint);

        Path arrowPath2=new Path();
        arrowPath2.moveTo(0,0);
        arrowPath2.lineTo(translateY-arrowInset,translateY-arrowInset);
        arrowPath2.quadTo(translateY,translateY,translateY+arrowLength,translateY);
        canvas.drawPath(arrowPath2,linePaint);

        canvas.restore();

        //标题头
        baseX = circleBgIcon.getWidth() / 2 ;
        // Adding (rowCount*t - t)/2 centres the head vertically: with 3 rows and unit 96 this
        // gives 96+96=192, the point the canvas was translated to for the arrows.
        spaceY = translateY + (rowCount * translateY - translateY) / 2 ;
        canvas.drawBitmap(circleBgIcon, baseX - circleBgIcon.getWidth() / 2, spaceY - circleBgIcon.getHeight() / 2, linePaint);
        canvas.drawBitmap(circleIcon, baseX - circleIcon.getWidth() / 2, spaceY - circleIcon.getHeight() / 2, linePaint);


        //row1
        //title
        textPaint.getTextBounds(title, 0, title.length(), titleBounds);
        baseX = circleBgIcon.getWidth() / 2 + iconSpacing + translateY;
        spaceY = translateY / 2;
        canvas.drawBitmap(labelIcon, baseX,
                spaceY - labelIcon.getHeight() / 2, linePaint);
        baseX += labelIcon.getWidth() + iconSpacing;
        // textPaint is centre-aligned, so X is the text's midpoint, half its width past the gap
        // after the icon.
        canvas.drawText(title, baseX + titleBounds.width() / 2,
                spaceY - textBaseline, textPaint);
        //底线
        canvas.drawLine(circleBgIcon.getWidth() / 2 + translateY+arrowLength, translateY, baseX + titleBounds.width() + endPadding, translateY, linePaint);

        //row2
        //money
        textPaint.getTextBounds(moneyText, 0, moneyText.length(), moneyBounds);
        baseX = circleBgIcon.getWidth() / 2 + iconSpacing + translateY;
        spaceY = translateY+translateY / 2;
        canvas.drawBitmap(moneyIcon, baseX,
                spaceY - labelIcon.getHeight() / 2, linePaint);
        baseX += moneyIcon.getWidth() + iconSpacing;
        canvas.drawText(moneyText, baseX + moneyBounds.width() / 2,
                spaceY - textBaseline, textPaint);

        //底线
        canvas.drawLine(circleBgIcon.getWidth() / 2 , translateY * 2, baseX + moneyBounds.width() + endPadding, translateY * 2, linePaint);

        //row3
        //geo
        baseX = circleBgIcon.getWidth() / 2 + iconSpacing + translateY;
        spaceY = translateY * 2 + translateY / 2;
        canvas.drawBitmap(locationIcon, baseX,
                spaceY - locationIcon.getHeight() / 2, linePaint);
        baseX += locationIcon.getWidth() + iconSpacing;
        // geoNameBounds is not measured again here; it keeps the bounds found in measureWidth.
        canvas.drawText(geoName, baseX + geoNameBounds.width() / 2,
                spaceY - textBaseline, textPaint);

        //底线
        canvas.drawLine(circleBgIcon.getWidth() / 2 + translateY+arrowLength, translateY * 3, baseX + geoNameBounds.width() + endPadding, translateY * 3, linePaint);
    }

    /**
     * Two-row variant: the arrows reach only unit/2 across, from the head at 1.5*unit to the
     * underlines at unit and 2*unit.
     */
    private void drawLeftNoGeo(Canvas canvas) {
        int translateY=unit/2;
        int baseX=0;
        int spaceY=0;
        //连线和标签
        canvas.save();
        canvas.translate(circleBgIcon.getWidth()/2,(int)(unit*1.5));
        Path arrowPath=new Path();
        arrowPath.moveTo(0,0);
        arrowPath.lineTo(translateY-arrowInset,-translateY+arrowInset);
        arrowPath.quadTo(translateY,-translateY,translateY+arrowLength,-translateY);
        canvas.drawPath(arrowPath,linePaint);

        Path arrowPath2=new Path();
        arrowPath2.moveTo(0,0);
        arrowPath2.lineTo(translateY-arrowInset,translateY-arrowInset);
        arrowPath2.quadTo(translateY,translateY,translateY+arrowLength,translateY);
        canvas.drawPath(arrowPath2,linePaint);

        canvas.restore();

        //标题头
        baseX = circleBgIcon.getWidth() / 2 ;
        // With rowCount 2 this gives 1.5*unit, the same point the canvas was translated to for the
        // arrows.
        spaceY = unit + (rowCount * unit - unit) / 2 ;
        canvas.drawBitmap(circleBgIcon, baseX - circleBgIcon.getWidth() / 2, spaceY - circleBgIcon.getHeight() / 2, linePaint);
        canvas.drawBitmap(circleIcon, baseX - circleIcon.getWidth() / 2, spaceY - circleIcon.getHeight() / 2, linePaint);


        //row1
        //title
        textPaint.getTextBounds(title, 0, title.length(), titleBounds);
        baseX = circleBgIcon.getWidth() / 2 + iconSpacing + translateY;
        spaceY = unit / 2;
        canvas.drawBitmap(labelIcon, baseX,
                spaceY - labelIcon.getHeight() / 2, linePaint);
        baseX += labelIcon.getWidth() + iconSpacing;
        canvas.drawText(title, baseX + titleBounds.width() / 2,
                spaceY - textBaseline, textPaint);
        //底线
        canvas.drawLine(circleBgIcon.getWidth() / 2 + translateY+arrowLength, unit, baseX + titleBounds.width() + endPadding, unit, linePaint);

        //row2
        //money
        textPaint.getTextBounds(moneyText, 0, moneyText.length(), moneyBounds);
        baseX = circleBgIcon.getWidth() / 2 + iconSpacing + translateY;
        spaceY = unit+unit / 2;
        canvas.drawBitmap(moneyIcon, baseX,
                spaceY - labelIcon.getHeight() / 2, linePaint);
        baseX += moneyIcon.getWidth() + iconSpacing;
        canvas.drawText(moneyText, baseX + moneyBounds.width() / 2,
                spaceY - textBaseline, textPaint);
        //底线
        canvas.drawLine(circleBgIcon.getWidth() / 2 + translateY+arrowLength, unit * 2, baseX + moneyBounds.width() + endPadding, unit * 2, linePaint);
    }

    /**
     * Mirror of drawLeftWithGeo: the head is at the right edge, the arrows point left, and each
     * row is laid out right to left, starting at measuredWidth - head width - iconSpacing - unit.
     */
    private void drawRightWithGeo(Canvas canvas) {
        int translateY=unit;
        int baseX=0;
        int spaceY=0;
        //连线和标签
        canvas.save();
        canvas.translate(measuredWidth-circleBgIcon.getWidth()/2,unit*2);
        Path arrowPath=new Path();
        arrowPath.moveTo(0,0);
        arrowPath.lineTo(-translateY+arrowInset,-translateY+arrowInset);
        arrowPath.quadTo(-translateY,-translateY,-translateY-arrowLength,-translateY);
        canvas.drawPath(arrowPath,linePaint);

        Path arrowPath2=new Path();
        arrowPath2.moveTo(0,0);
        arrowPath2.lineTo(-translateY+arrowInset,translateY-arrowInset);
        arrowPath2.quadTo(-translateY,translateY,-translateY-arrowLength,translateY);
        canvas.drawPath(arrowPath2,linePaint);
        canvas.restore();

        //标题头
        baseX = measuredWidth - circleBgIcon.getWidth() / 2 ;
        spaceY = translateY + (rowCount * translateY - translateY) / 2 ;
        canvas.drawBitmap(circleBgIcon, baseX - circleBgIcon.getWidth() / 2, spaceY - circleBgIcon.getHeight() / 2, linePaint);
        canvas.drawBitmap(circleIcon, baseX - circleIcon.getWidth() / 2, spaceY - circleIcon.getHeight() / 2, linePaint);


        //row1
        //title
        textPaint.getTextBounds(title, 0, title.length(), titleBounds);
        // baseX is the icon's right edge: the icon is drawn ending there, and the text centre sits
        // half the text's width to the left of the next gap.
        baseX = measuredWidth - circleBgIcon.getWidth() - iconSpacing - translateY;
        spaceY = translateY / 2;
        canvas.drawBitmap(labelIcon, baseX-labelIcon.getWidth(),
                spaceY - labelIcon.getHeight() / 2, linePaint);
        baseX -= labelIcon.getWidth() + iconSpacing;
        canvas.drawText(title, baseX - titleBounds.width() / 2,
                spaceY - textBaseline, textPaint);
        //底线
        canvas.drawLine(measuredWidth-circleBgIcon.getWidth()/2-translateY-arrowLength,translateY,baseX - titleBounds.width() - endPadding, translateY, linePaint);

        //row2
        //money
        textPaint.getTextBounds(moneyText, 0, moneyText.length(), moneyBounds);
        baseX = measuredWidth - circleBgIcon.getWidth() - iconSpacing - translateY;
        spaceY = translateY+translateY / 2;
        canvas.drawBitmap(moneyIcon, baseX-moneyIcon.getWidth(),
                spaceY - labelIcon.getHeight() / 2, linePaint);
        baseX -= moneyIcon.getWidth() + iconSpacing;
        canvas.drawText(moneyText, baseX - moneyBounds.width() / 2,
                spaceY - textBaseline, textPaint);

        //底线
        canvas.drawLine(measuredWidth-circleBgIcon.getWidth()/2, translateY * 2, baseX - moneyBounds.width() - endPadding, translateY * 2, linePaint);

        //row3
        //geo
        baseX = measuredWidth - circleBgIcon.getWidth() - iconSpacing - translateY;
        spaceY = translateY * 2 + translateY / 2;
        canvas.drawBitmap(locationIcon, baseX-locationIcon.getWidth(),
                spaceY - locationIcon.getHeight() / 2, linePaint);
        baseX -= locationIcon.getWidth() + iconSpacing;
        canvas.drawText(geoName, baseX - geoNameBounds.width() / 2,
                spaceY - textBaseline, textPaint);

        //底线
        canvas.drawLine(measuredWidth-circleBgIcon.getWidth()/2-translateY-arrowLength,translateY*3,baseX - geoNameBounds.width() - endPadding, translateY * 3, linePaint);


    }

    /**
     * Mirror of drawLeftNoGeo: two rows laid out right to left, with the head at the right edge.
     */
    private void drawRightNoGeo(Canvas canvas) {
        int translateY=unit/2;
        int baseX=0;
        int spaceY=0;
        //连线和标签
        canvas.save();
        canvas.translate(measuredWidth-circleBgIcon.getWidth()/2,(int)(unit*1.5));
        Path arrowPath=new Path();
        arrowPath.moveTo(0,0);
        arrowPath.lineTo(-translateY+arrowInset,-translateY+arrowInset);
        arrowPath.quadTo(-translateY,-translateY,-translateY-arrowLength,-translateY);
        canvas.drawPath(arrowPath,linePaint);

        Path arrowPath2=new Path();
        arrowPath2.moveTo(0,0);
        arrowPath2.lineTo(-translateY+arrowInset,translateY-arrowInset);
        arrowPath2.quadTo(-translateY,translateY,-translateY-arrowLength,translateY);
        canvas.drawPath(arrowPath2,linePaint);
        canvas.restore();

        //标题头
        baseX = measuredWidth - circleBgIcon.getWidth() / 2 ;
        spaceY = unit + (rowCount * unit - unit) / 2 ;
        canvas.drawBitmap(circleBgIcon, baseX - circleBgIcon.getWidth() / 2, spaceY - circleBgIcon.getHeight() / 2, linePaint);
        canvas.drawBitmap(circleIcon, baseX - circleIcon.getWidth() / 2, spaceY - circleIcon.getHeight() / 2, linePaint);


        //row1
        //title
        textPaint.getTextBounds(title, 0, title.length(), titleBounds);
        baseX = measuredWidth - circleBgIcon.getWidth() - iconSpacing - translateY;
        spaceY = unit / 2;
        canvas.drawBitmap(labelIcon, baseX-labelIcon.getWidth(),
                spaceY - labelIcon.getHeight() / 2, linePaint);
        baseX -= labelIcon.getWidth() + iconSpacing;
        canvas.drawText(title, baseX - titleBounds.width() / 2,
                spaceY - textBaseline, textPaint);
        //底线
        canvas.drawLine(measuredWidth-circleBgIcon.getWidth()/2-translateY-arrowLength,unit,baseX - titleBounds.width() - endPadding, unit, linePaint);

        //row2
        //money
        textPaint.getTextBounds(moneyText, 0, moneyText.length(), moneyBounds);
        baseX = measuredWidth - circleBgIcon.getWidth() - iconSpacing - translateY;
        spaceY = unit+unit / 2;
        canvas.drawBitmap(moneyIcon, baseX-moneyIcon.getWidth(),
                spaceY - labelIcon.getHeight() / 2, linePaint);
        baseX -= moneyIcon.getWidth() + iconSpacing;
        canvas.drawText(moneyText, baseX - moneyBounds.width() / 2,
                spaceY - textBaseline, textPaint);

        //底线
        canvas.drawLine(measuredWidth-circleBgIcon.getWidth()/2-translateY-arrowLength,unit*2,baseX - moneyBounds.width() - endPadding, unit * 2, linePaint);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs do not change the result: the cached content size is always
        // reported, and it is computed on this pass if setBookNode has not done so.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //处理无地址模式
        setMeasuredDimension(measureWidth(),measureHeight());
    }

    /**
     * Width = head width + arrow reach (unit, or unit/2 without a location) + icon with a gap on
     * each side + widest text + endPadding. It also fills title, moneyText and geoName, which the
     * draw routines read. Example: head 60, unit 96, iconSpacing 15, icon 45, widest text 200 and
     * endPadding 24 give 455 with a location.
     */
    private int measureWidth() {
        if(measuredWidth!=0)return measuredWidth;
        int space=unit;
        //label
        title=bookNode.getLabelNode().getLabelTitle();
        textPaint.getTextBounds(title, 0, title.length(), titleBounds);
        int width = titleBounds.width();

        //money
        moneyText=""+(bookNode.getMoney_type()==0?"-":"+")+ ArithUtil.showMoney(bookNode.getMoney());
        textPaint.getTextBounds(moneyText, 0, moneyText.length(), moneyBounds);
        width = Math.max(width, moneyBounds.width());

        //geo
        if(bookNode.getGeoNode()!=null&&!TextUtils.isEmpty(bookNode.getGeoNode().getName())){
            geoName = bookNode.getGeoNode().getName();
            // Names longer than 12 characters keep the first 12 plus "...", which caps how far a
            // place name can widen the tag.
            if(!TextUtils.isEmpty(geoName)&&geoName.length()>12){
                geoName=geoName.substring(0,12)+"...";
            }

            if(!TextUtils.isEmpty(geoName)){
                textPaint.getTextBounds(geoName, 0, geoName.length(), geoNameBounds);
                width = Math.max(width, geoNameBounds.width());
            }

        }else {
            space=space/2;
        }

        width =circleBgIcon.getWidth()+ space + iconSpacing + labelIcon.getWidth() + iconSpacing + width + endPadding;
        measuredWidth=width;
        return measuredWidth;

    }

    private int measureHeight() {
        if(measuredHeight!=0)return measuredHeight;
        
        rowCount=2;
        // Uses the same location test as onDraw, so rowCount always matches the routine onDraw
        // picks.
        if(bookNode.getGeoNode()!=null&&!TextUtils.isEmpty(bookNode.getGeoNode().getName())){
            rowCount++;
        }
        
        // The last underline sits at rowCount*unit, so 2dp are added below it to keep it inside
        // the view. Example: 3 rows of 96px at a density of 3 give 288+6=294.
        measuredHeight=rowCount*unit+ DensityUtils.dp2px(context,2f);
        return measuredHeight;
    }

    private void fadeOut()
    {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        fadeOut.setDuration(500);
        fadeOut.start();
    }

    private void fadeIn()
    {
        // Fade in
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
        fadeIn.setDuration(500);
        fadeIn.start();
    }

}
